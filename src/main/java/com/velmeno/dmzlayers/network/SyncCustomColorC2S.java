/*
 * Carries one custom color choice from a client to the server as a key and a hex string. encode
 * writes them and decode reads them back in the same order. On the server, handle checks the
 * sender and the key before storing the value in the player's CustomColorCapability data.
 */
package com.velmeno.dmzlayers.network;

import com.velmeno.dmzlayers.capability.CustomColorCapability;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SyncCustomColorC2S {

    /**
     * The only keys handle will store; a packet with any other key, or a null key or value, is
     * dropped without effect.
     */
    private static final Set<String> COLOR_KEYS = Set.of(
            "customColor1", "customColor2", "customColor3",
            "customColor4", "customColor5", "customColor6");

    private final String colorKey;
    private final String hexValue;

    public SyncCustomColorC2S(String colorKey, String hexValue) {
        this.colorKey = colorKey;
        this.hexValue = hexValue;
    }

    public static void encode(SyncCustomColorC2S msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.colorKey);
        buf.m_130070_(msg.hexValue);
    }

    public static SyncCustomColorC2S decode(FriendlyByteBuf buf) {
        return new SyncCustomColorC2S(buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(SyncCustomColorC2S msg, Supplier<NetworkEvent.Context> ctx) {
        // The capability write is queued with enqueueWork instead of running on the network
        // thread, and the packet is marked handled at once, even if the queued work later returns
        // early.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (msg.colorKey == null || msg.hexValue == null || !COLOR_KEYS.contains(msg.colorKey)) return;
            player.getCapability(CustomColorCapability.INSTANCE).ifPresent(data ->
                    data.set(msg.colorKey, msg.hexValue)
            );
        });
        ctx.get().setPacketHandled(true);
    }
}
