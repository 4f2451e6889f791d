/*
 * Transfers the per-race layer configuration from server to client in several packets, each
 * holding some RaceLayerConfig entries and a flag marking the final one. encode and decode must
 * keep the same field order: the flag, the config count, then for each config eleven strings, a
 * layer count, and for each layer an optional texture, a color source and an alpha. On the client,
 * each packet is handed to LayerConfigLoader.applyServerSyncChunk in the order it is processed.
 */
package com.velmeno.dmzlayers.network;

import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.api.LayerDefinition;
import com.velmeno.dmzlayers.api.RaceLayerConfig;
import com.velmeno.dmzlayers.config.LayerConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * Paquete S2C con soporte de chunks: el servidor envía la config por razas
 * en múltiples paquetes.
 * Cada paquete contiene un subconjunto de RaceLayerConfig y un flag isLast.
 */
public class SyncLayerConfigS2C {

    private final List<RaceLayerConfig> configs;
    private final boolean isLast;

    public SyncLayerConfigS2C(List<RaceLayerConfig> configs, boolean isLast) {
        this.configs = configs;
        this.isLast  = isLast;
    }

    public static void encode(SyncLayerConfigS2C msg, FriendlyByteBuf buf) {
        // The flag goes first and the count second, so decode learns both before reading any
        // config and knows how many to loop over.
        buf.writeBoolean(msg.isLast);
        buf.writeInt(msg.configs.size());
        for (RaceLayerConfig cfg : msg.configs) {
            // These eleven strings are read back in exactly this order in decode; moving one on
            // only one side shifts every later field.
            buf.m_130070_(cfg.raceName());
            buf.m_130070_(cfg.model());
            buf.m_130070_(cfg.form());
            buf.m_130070_(cfg.formGroup());
            buf.m_130070_(cfg.raceFilter());
            buf.m_130070_(cfg.customColor1());
            buf.m_130070_(cfg.customColor2());
            buf.m_130070_(cfg.customColor3());
            buf.m_130070_(cfg.customColor4());
            buf.m_130070_(cfg.customColor5());
            buf.m_130070_(cfg.customColor6());
            buf.writeInt(cfg.layers().size());
            for (LayerDefinition layer : cfg.layers()) {
                // A layer may have no texture, so a boolean marker comes first; decode reads the
                // marker and reads a texture string only when it is true, otherwise leaving the
                // texture null.
                buf.writeBoolean(layer.texture() != null);
                if (layer.texture() != null) {
                    // The ResourceLocation is sent as its string form and rebuilt with
                    // ResourceLocation.parse on the client.
                    buf.m_130070_(layer.texture().toString());
                }
                buf.m_130070_(layer.colorSource());
                buf.writeFloat(layer.alpha());
            }
        }
    }

    public static SyncLayerConfigS2C decode(FriendlyByteBuf buf) {
        boolean isLast    = buf.readBoolean();
        int cfgCount      = buf.readInt();
        List<RaceLayerConfig> configs = new ArrayList<>();
        for (int i = 0; i < cfgCount; i++) {
            String raceName    = buf.m_130277_();
            String model       = buf.m_130277_();
            String form        = buf.m_130277_();
            String formGroup   = buf.m_130277_();
            String raceFilter  = buf.m_130277_();
            String customColor1 = buf.m_130277_();
            String customColor2 = buf.m_130277_();
            String customColor3 = buf.m_130277_();
            String customColor4 = buf.m_130277_();
            String customColor5 = buf.m_130277_();
            String customColor6 = buf.m_130277_();
            int layerCount     = buf.readInt();
            List<LayerDefinition> layers = new ArrayList<>();
            for (int j = 0; j < layerCount; j++) {
                boolean hasTexture = buf.readBoolean();
                ResourceLocation tex = hasTexture
                        ? ResourceLocation.parse(buf.m_130277_())
                        : null;
                // Color sources are lowercased on arrival, so "HairColor" sent by the server is
                // stored as "haircolor".
                String colorSource = buf.m_130277_().toLowerCase();
                float alpha        = buf.readFloat();
                layers.add(new LayerDefinition(tex, colorSource, alpha));
            }
            configs.add(new RaceLayerConfig(
                    raceName, model, form, formGroup, raceFilter,
                    customColor1, customColor2, customColor3, customColor4, customColor5, customColor6,
                    layers));
        }
        return new SyncLayerConfigS2C(configs, isLast);
    }

    public static void handle(SyncLayerConfigS2C msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Every chunk goes to the loader along with its flag, and only the final chunk also
            // logs that the sync is complete.
            LayerConfigLoader.applyServerSyncChunk(msg.configs, msg.isLast);
            if (msg.isLast) {
                DMZLayersPlus.LOGGER.info("[DMZ Layers+] Sync completo desde el servidor.");
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
