// Stand-in for Minecraft's resource manager: finds assets/<namespace>/<path> on the classpath (the
// mods' own assets) or in a folder resource pack under <gameDir>/resourcepacks.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final Path resourcePacks;

    public ResourceManager(Path resourcePacks) { this.resourcePacks = resourcePacks; }

    /** getResource */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        String asset = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        // Mod assets win here; in Minecraft an enabled resource pack overrides them.
        if (ResourceManager.class.getClassLoader().getResource(asset) != null) return Optional.of(new Resource("mod"));
        if (!Files.isDirectory(resourcePacks)) return Optional.empty();
        try (Stream<Path> packs = Files.list(resourcePacks)) {
            return packs.filter(pack -> Files.isRegularFile(pack.resolve(asset)))
                    .findFirst().map(pack -> new Resource(pack.getFileName().toString()));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
