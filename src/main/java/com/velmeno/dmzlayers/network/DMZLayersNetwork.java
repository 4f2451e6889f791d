/*
 * Sets up the mod's one Forge SimpleChannel and binds its three message classes to numeric ids.
 * register must run before any of these messages is sent or received, because the channel routes
 * each packet by the id given here.
 */
package com.velmeno.dmzlayers.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class DMZLayersNetwork {

    /**
     * Client and server only accept each other when both report this same version string, so
     * changing it makes older peers refuse the channel.
     */
    private static final String PROTOCOL = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("dmzlayers", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private DMZLayersNetwork() {}

    public static void register() {
        // Ids 0, 1 and 2 must match on both sides; each pairs a class with its own encode, decode
        // and handle methods.
        CHANNEL.registerMessage(
                0,
                SyncLayerConfigS2C.class,
                SyncLayerConfigS2C::encode,
                SyncLayerConfigS2C::decode,
                SyncLayerConfigS2C::handle
        );
        CHANNEL.registerMessage(
                1,
                SyncCustomColorC2S.class,
                SyncCustomColorC2S::encode,
                SyncCustomColorC2S::decode,
                SyncCustomColorC2S::handle
        );
        CHANNEL.registerMessage(
                2,
                SyncCustomColorS2C.class,
                SyncCustomColorS2C::encode,
                SyncCustomColorS2C::decode,
                SyncCustomColorS2C::handle
        );
    }
}
