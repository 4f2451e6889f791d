/*
 * Sends a player's full set of custom color overrides from server to client. encode writes the
 * entry count and then each key and value, and decode rebuilds a HashMap by reading that many
 * pairs in the same order. On the client, handle replaces the local player's CustomColorCapability
 * data with the received map, so the client mirrors the server rather than merging.
 */
package com.velmeno.dmzlayers.network;

import com.velmeno.dmzlayers.capability.CustomColorCapability;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncCustomColorS2C {

    private final Map<String, String> overrides;

    public SyncCustomColorS2C(Map<String, String> overrides) {
        this.overrides = overrides;
    }

    public static void encode(SyncCustomColorS2C msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.overrides.size());
        for (Map.Entry<String, String> entry : msg.overrides.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.m_130070_(entry.getValue());
        }
    }

    public static SyncCustomColorS2C decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        Map<String, String> overrides = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String key   = buf.m_130277_();
            String value = buf.m_130277_();
            overrides.put(key, value);
        }
        return new SyncCustomColorS2C(overrides);
    }

    public static void handle(SyncCustomColorS2C msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // Nothing is applied while f_91074_ is null.
                    if (mc.f_91074_ == null) return;
                    mc.f_91074_.getCapability(CustomColorCapability.INSTANCE).ifPresent(data -> {
                        // Clearing first drops keys missing from the message, so an empty map
                        // removes every override on the client.
                        data.clearAll();
                        msg.overrides.forEach(data::set);
                    });
                })
        );
        ctx.get().setPacketHandled(true);
    }
}
