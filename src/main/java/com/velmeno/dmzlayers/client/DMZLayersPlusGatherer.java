package com.velmeno.dmzlayers.client;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.client.util.SkinGathererProvider;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.stats.StatsData;
import com.velmeno.dmzlayers.api.LayerDefinition;
import com.velmeno.dmzlayers.api.RaceLayerConfig;
import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.config.LayerConfigLoader;
import com.velmeno.dmzlayers.util.ColorSourceResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Implementación cliente del gather de capas de cuerpo custom (DMZ-Layers+).
 *
 * <h2>Responsabilidad</h2>
 * Extiende {@link SkinGathererProvider} para añadir capas extra encima del cuerpo
 * base. Primero deja que la implementación base emita sus capas y después añade
 * las capas definidas en los configs, usando el mismo consumer.
 *
 * <h2>Precedencia de configs</h2>
 * <pre>
 *   base:  1) Config por MODEL  → 2) Config por FORM (+group) → 3) Config por RAZA
 *          (se usa el primero que exista)
 *   stack: Config por FORM de la forma apilada activa (si hay)
 * </pre>
 * Las capas de base y stack se aplican en ese orden.
 *
 * <h2>Composición de capas</h2>
 * Si el consumer es un {@code BodyLayerSink}, las capas opacas van por
 * {@code base(...)} y las no opacas por {@code fading(...)} con un ID estable.
 * Si no, se pasan directamente al consumer.
 *
 * <h2>Selección de textura</h2>
 * <pre>
 *   layer.texture() en config:  usar esa textura (vía DMZSkinLayer.getSafeTexture)
 *   layer.texture() null:       buscar autotextura en dmzlayers:textures/entity/races/{race}/...
 *                               (1) {model}_{gender}_{bodyType}_layer{N}.png
 *                               (2) {model}_{gender}_0_layer{N}.png
 *                               (3) Si ninguna existe → null.png
 * </pre>
 */
public class DMZLayersPlusGatherer extends SkinGathererProvider {

    /** Número de slots de capas nativas cuando la config es layered. */
    private static final int NATIVE_LAYERED_SLOTS = 3;
    /** Textura placeholder si no se encuentra ninguna para esa capa. */
    private static final ResourceLocation BLANK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/null.png");
    /** Array de las claves de los colores personalizados */
    private static final String[] CUSTOM_COLOR_KEYS = {
            "customColor1","customColor2","customColor3",
            "customColor4","customColor5","customColor6"
    };

    /** Umbral para considerar una capa "totalmente opaca". */
    private static final float OPAQUE_ALPHA_THRESHOLD = 0.999f;

    /**
     * Order matters: base API layers are emitted first, then config layers, so overlays draw on
     * top.
     */
    @Override
    public void gatherBodyLayers(AbstractClientPlayer player, StatsData stats,
                                 float partialTick,
                                 BiConsumer<ResourceLocation, float[]> consumer) {

        // ── Multijugador sin sync del servidor → solo capas de la API ───────
        boolean isMultiplayer = Minecraft.m_91087_().m_91089_() != null;
        // On a remote server, local configs may differ from the server's, so only API layers are
        // drawn until the sync arrives.
        if (isMultiplayer && !LayerConfigLoader.isServerSyncReceived()) {
            super.gatherBodyLayers(player, stats, partialTick, consumer);
            return;
        }

        com.dragonminez.common.stats.character.Character character  = stats.getCharacter();
        RaceCharacterConfig raceConfig =
                ConfigManager.getRaceCharacter(character.getRaceName());
        // A race unknown to DragonMineZ has no gender or layering data, so it falls back to the
        // plain API output.
        if (raceConfig == null) {
            super.gatherBodyLayers(player, stats, partialTick, consumer);
            return;
        }

        // Lower-cased so lookups and texture paths use the same key regardless of the stored case.
        String raceName = character.getRaceName().toLowerCase();

        // ── 1. Resolver el catálogo de capas: base (modelo / forma / raza) + stack ──
        String activeModel = character.getResolvedCustomModel();
        Optional<RaceLayerConfig> baseCfgOpt = Optional.empty();
        if (!activeModel.isEmpty()) {
            baseCfgOpt = LayerConfigLoader.getByModel(activeModel);
        }
        // A model config takes precedence over a form config, which takes precedence over the race
        // config; the first match wins.
        if (baseCfgOpt.isEmpty() && character.hasActiveForm()) {
            baseCfgOpt = LayerConfigLoader.getByForm(
                    character.getActiveForm(), character.getActiveFormGroup(), raceName);
        }
        if (baseCfgOpt.isEmpty()) {
            baseCfgOpt = LayerConfigLoader.getByRace(raceName); // fallback genérico por raza
        }
        RaceLayerConfig stackCfg = character.hasActiveStackForm()
                ? LayerConfigLoader.getByForm(character.getActiveStackForm(),
                                              character.getActiveStackFormGroup(), raceName).orElse(null)
                : null;

        // ── 2. Capas de los configs aplicables (base y stack, en orden) ───
        List<ResolvedLayer> resolvedLayers = new ArrayList<>();
        // Base layers are added before stack layers and keep that order when drawn.
        addResolved(resolvedLayers, baseCfgOpt.orElse(null));
        addResolved(resolvedLayers, stackCfg);
        if (resolvedLayers.isEmpty()) {
            // Sin layers  → dejar correr la API sin overlays (cuerpo base puro)
            super.gatherBodyLayers(player, stats, partialTick, consumer);
            return;
        }

        // ── 3. Datos para auto-texturas (fallback dmzlayers:) ─
        boolean hasGender = Boolean.TRUE.equals(raceConfig.getHasGender());
        // Races without gender use an empty gender, which removes the gender part from auto
        // texture names.
        String gender     = hasGender
                ? resolveGender(character.getGender())
                : "";
        int    bodyType   = character.getBodyType();
        String finalModel = character.getRenderLogicKey();

        // ── 4. Overrides de color personalizados (capability) ────────────────
        Map<String, String> colorOverrides = resolveColorOverrides(player);

        // ── 5. Capas base y nativas vía API ────────────────────────────────────────
        super.gatherBodyLayers(player, stats, partialTick, consumer);

        // ── 6. Capas extra de los configs ─────────────────────────
        //    El índice parte de NATIVE_LAYERED_SLOTS solo si la API emitió capas nativas
        //    layered; si el cuerpo es vanilla o la config no es layered, empezamos en 0.
        SkinGathererProvider.BodyLayerSink sink =
                (consumer instanceof SkinGathererProvider.BodyLayerSink s) ? s : null;

        // Auto textures are numbered from 1 upward; with three native layered slots the first
        // config layer becomes layer4, otherwise layer1.
        int layerIndex = nativeLayeredSlotsUsed(raceConfig, raceName, activeModel, bodyType) ? NATIVE_LAYERED_SLOTS : 0;
        for (ResolvedLayer entry : resolvedLayers) {
            // The index is incremented before use and counts across base and stack configs, unlike
            // slotIndex, which restarts for each config.
            layerIndex++;
            LayerDefinition layer = entry.layer();

            // 6a. Color — fuente del config, con overrides de la capability
            float[] color = ColorSourceResolver.resolve(
                    layer.colorSource(), character, entry.source(), stats, colorOverrides
            );

            // 6b. Textura: override del config o auto (finalModel + género de la raza).
            ResourceLocation tex = layer.texture() != null
                    ? DMZSkinLayer.getSafeTexture(layer.texture())
                    : resolveAutoTexture(raceName, finalModel, gender, bodyType, layerIndex);

            // 6c. Opaca → sink.base. No opaca → sink.fading con ID estable.
            //     Sin sink → consumer directo.
            boolean effectivelyOpaque = layer.alpha() >= OPAQUE_ALPHA_THRESHOLD;
            if (sink != null) {
                if (effectivelyOpaque) {
                    sink.base(tex, color);
                } else {
                    // The ID is built from config fields plus the slot index, so the same layer
                    // keeps the same ID from frame to frame.
                    sink.fading(layerId(entry.source(), entry.slotIndex()), tex, color, layer.alpha());
                }
            } else {
                // Without a sink, alpha is ignored and every layer goes straight to the consumer.
                consumer.accept(tex, color);
            }
        }
    }

    /**
     * Lee los overrides de color desde la capability del jugador (lado cliente) en forma de un Mapa.
     * Solo incluye las claves que tienen valor; las ausentes se resuelven
     * contra el config en el resolver.
     */
    private Map<String, String> resolveColorOverrides(AbstractClientPlayer player) {
        // Returns an empty map when the player has no capability, so the resolver falls back to
        // config colors.
        return player.getCapability(CustomColorCapability.INSTANCE).map(data -> {
            Map<String, String> m = new HashMap<>();
            for (String key : CUSTOM_COLOR_KEYS) {
                if (data.has(key)) m.put(key, data.get(key));
            }
            return m;
        }).orElse(Collections.emptyMap());
    }

    // ── Catálogo de capas ──

    /** Capa resuelta junto con el config que la define y su índice dentro del config. */
    private record ResolvedLayer(LayerDefinition layer, RaceLayerConfig source, int slotIndex) {}

    /** Añade las capas de un config al catálogo si está presente. */
    private void addResolved(List<ResolvedLayer> list, RaceLayerConfig cfg) {
        // A null config contributes nothing, so a missing stack form is allowed.
        if (cfg == null) return;
        List<LayerDefinition> layers = cfg.layers();
        for (int i = 0; i < layers.size(); i++) {
            list.add(new ResolvedLayer(layers.get(i), cfg, i));
        }
    }

    /** ID estable de capa no-opaca: {@code dmzlayers:<raza>|<model>|<form>|<formGroup>|<raceFilter>|<slotIndex>}. */
    private String layerId(RaceLayerConfig cfg, int slotIndex) {
        // Two configs with identical fields and the same slot index produce the same ID.
        return "dmzlayers:" + cfg.raceName() + "|" + cfg.model() + "|"
                + cfg.form() + "|" + cfg.formGroup() + "|" + cfg.raceFilter() + "|" + slotIndex;
    }

    /** {@code true} si la API emitió capas nativas layered (familia custom, sin skin vanilla, config layered). */
    private boolean nativeLayeredSlotsUsed(RaceCharacterConfig raceConfig, String raceName,
                                           String activeModel, int bodyType) {
        // Without a custom model, races that are not built in are treated as the human family.
        String familyKey = activeModel.isEmpty()
                ? (SkinGathererProvider.isBuiltInRace(raceName) ? raceName : "human")
                : activeModel;
        if (!SkinGathererProvider.modelFamily(familyKey).equals("custom")) return false;

        // A vanilla skin is used only at bodyType 0, and then no native layered slots are emitted.
        boolean vanillaSkinUsed = Boolean.TRUE.equals(raceConfig.getUseVanillaSkin()) && bodyType == 0;
        if (vanillaSkinUsed) return false;
        return Boolean.TRUE.equals(raceConfig.getIsLayered());
    }

    // ── Selección de textura ──

    /**
     * Autotextura fallback cuando el config no trae {@code texture}. Ruta fija en
     * {@code dmzlayers:textures/entity/races/<raza>/...} con 3 niveles de fallback:
     *   1) {@code .../<model>_<gender>_<bodyType>_layer<N>.png}
     *   2) {@code .../<model>_<gender>_0_layer<N>.png}
     *   3) {@link #BLANK_TEXTURE} ({@code null.png})
     */
    private ResourceLocation resolveAutoTexture(String raceName, String model,
                                                String gender, int bodyType, int layerIndex) {
        // With an empty gender, for example model "base", bodyType 2 and layer 4, the name is
        // base_2_layer4.png.
        String genSuffix = gender.isEmpty() ? "" : "_" + gender;
        String path      = "textures/entity/races/" + raceName + "/";
        String primary   = path + model + genSuffix + "_" + bodyType + "_layer" + layerIndex + ".png";
        String fallback  = path + model + genSuffix + "_0_layer" + layerIndex + ".png";

        ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("dmzlayers", primary);
        // A resource lookup happens on every call, once per layer per frame.
        if (Minecraft.m_91087_().m_91098_().m_213713_(loc).isPresent()) return loc;

        loc = ResourceLocation.fromNamespaceAndPath("dmzlayers", fallback);
        if (Minecraft.m_91087_().m_91098_().m_213713_(loc).isPresent()) return loc;

        return BLANK_TEXTURE;
    }

    /** Mapea el género del personaje al sufijo usado en nombres de textura. */
    private String resolveGender(String gender) {
        // Null and any value other than female or mujer map to male.
        if (gender == null) return "male";
        return (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("mujer"))
                ? "female" : "male";
    }
}
