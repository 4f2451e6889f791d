// Stand-in for Forge's NetworkRegistry: makes a named channel and logs it, as Forge's network setup does.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /**
     * Both version checks go unused here, unlike Forge.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        LogManager.getLogger("forge").info("Registered network channel {} (protocol {})", name, networkProtocolVersion.get());
        return new SimpleChannel(name);
    }
}
