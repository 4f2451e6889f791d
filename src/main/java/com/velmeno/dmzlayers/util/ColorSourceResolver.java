/*
 * Computes the RGB triple used to tint one skin layer from the layer's color source name, the
 * character's colors, the race config and the current charge state. resolveBase picks either a
 * character color, replaced by the active form's and then by the active stack form's, or a custom
 * color from client overrides or config defaults. While the player charges toward a form or stack
 * form that defines a color for that source, resolve blends the base toward it by charge progress.
 * Unknown or absent sources fall back to the shared WHITE array.
 */
package com.velmeno.dmzlayers.util;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.extras.ActionMode;
import com.dragonminez.common.util.TransformationsHelper;
import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.api.RaceLayerConfig;

import java.util.Map;

import net.minecraft.util.Mth;

/**
 * Resuelve el float[] RGB final a usar al renderizar una DMZSkinLayer,
 * según la colorSource y el estado actual del StatsData.
 *
 * Lógica de acumulación frontend:
 *   Charging  → lerp(base, color de la siguiente forma, progreso de carga)
 *   Transformado activo → color de la forma activa
 */
public final class ColorSourceResolver {

    /**
     * This one array is returned from many branches, so callers must not write into a result, or
     * later white fallbacks would return the changed values.
     */
    private static final float[] WHITE = new float[]{1f, 1f, 1f};

    private ColorSourceResolver() {}

    /**
     * Resuelve el RGB final a usar en el render de esta capa.
     *
     * @param colorSource    la colorSource de la capa ("none" si no aplica)
     * @param character      el Character del jugador
     * @param cfg            la config de raza (para customColor del JSON)
     * @param stats          el StatsData del jugador (puede ser null)
     * @param colorOverrides override de color desde CustomColorData (puede ser null)
     * @return float[]{r,g,b} en rango 0.0-1.0
     */
    public static float[] resolve(String colorSource,
                                  com.dragonminez.common.stats.character.Character character,
                                  RaceLayerConfig cfg,
                                  StatsData stats,
                                  Map<String, String> colorOverrides) {

        // The base comes first so each early exit can return it unchanged: no stats, no charging
        // target, or a target form without this source's color.
        float[] base = resolveBase(colorSource, character, cfg, colorOverrides);

        if (stats == null) {
            return base;
        }

        FormConfig.FormData nextForm = resolveChargingNextForm(stats);

        if (nextForm == null) {
            return base;
        }

        float[] nextColor = resolveFormColor(colorSource, nextForm);

        if (nextColor == null) {
            return base;
        }

        // Action charge is divided by 100, so a charge of 40 gives 0.4, and passed to Mth.m_14036_
        // with bounds 0 and 1 before going to DMZSkinLayer.lerpColor with the base and next color.
        float factor = Mth.m_14036_(stats.getResources().getActionCharge() / 100.0F, 0.0F, 1.0F);

        return DMZSkinLayer.lerpColor(factor, base, nextColor);
    }

    private static float[] resolveBase(String colorSource,
                                       com.dragonminez.common.stats.character.Character character,
                                       RaceLayerConfig cfg,
                                       Map<String, String> colorOverrides) {

        // A null or "none" source (any case), or a null character, leaves the layer untinted.
        if (colorSource == null || colorSource.equalsIgnoreCase("none") || character == null) {
            return WHITE;
        }

        float[] b1   = character.getRgbBodyColor();
        float[] b2   = character.getRgbBodyColor2();
        float[] b3   = character.getRgbBodyColor3();
        float[] hair = character.getRgbHairColor();
        float[] eye1 = character.getRgbEye1Color();
        float[] eye2 = character.getRgbEye2Color();

        // Form colors replace the character's only where the form defines them, and the stack form
        // block runs after, so its non-null colors win; a stack form with only a hair color
        // changes hair alone.
        if (character.hasActiveForm() && character.getActiveFormData() != null) {
            FormConfig.FormData f = character.getActiveFormData();
            if (f.getRgbBodyColor1()  != null) b1   = f.getRgbBodyColor1();
            if (f.getRgbBodyColor2()  != null) b2   = f.getRgbBodyColor2();
            if (f.getRgbBodyColor3()  != null) b3   = f.getRgbBodyColor3();
            if (f.getRgbHairColor()   != null) hair = f.getRgbHairColor();
            if (f.getRgbEye1Color()   != null) eye1 = f.getRgbEye1Color();
            if (f.getRgbEye2Color()   != null) eye2 = f.getRgbEye2Color();
        }

        if (character.hasActiveStackForm() && character.getActiveStackFormData() != null) {
            FormConfig.FormData sf = character.getActiveStackFormData();
            if (sf.getRgbBodyColor1() != null) b1   = sf.getRgbBodyColor1();
            if (sf.getRgbBodyColor2() != null) b2   = sf.getRgbBodyColor2();
            if (sf.getRgbBodyColor3() != null) b3   = sf.getRgbBodyColor3();
            if (sf.getRgbHairColor()  != null) hair = sf.getRgbHairColor();
            if (sf.getRgbEye1Color()  != null) eye1 = sf.getRgbEye1Color();
            if (sf.getRgbEye2Color()  != null) eye2 = sf.getRgbEye2Color();
        }

        // Matching uses the lowercased source, so "BodyColor" and "bodycolor" select the same
        // branch.
        return switch (colorSource.toLowerCase()) {
            case "bodycolor"  -> b1   != null ? b1   : WHITE;
            case "bodycolor2" -> b2   != null ? b2   : WHITE;
            case "bodycolor3" -> b3   != null ? b3   : WHITE;
            case "haircolor"  -> hair != null ? hair : WHITE;
            case "eye1color"  -> eye1 != null ? eye1 : WHITE;
            case "eye2color"  -> eye2 != null ? eye2 : WHITE;
            // Custom branches look up camel-case keys, the same six names SyncCustomColorC2S
            // accepts from clients.
            case "customcolor1" -> resolveCustomColor(colorOverrides, "customColor1", cfg != null ? cfg.customColor1() : null);
            case "customcolor2" -> resolveCustomColor(colorOverrides, "customColor2", cfg != null ? cfg.customColor2() : null);
            case "customcolor3" -> resolveCustomColor(colorOverrides, "customColor3", cfg != null ? cfg.customColor3() : null);
            case "customcolor4" -> resolveCustomColor(colorOverrides, "customColor4", cfg != null ? cfg.customColor4() : null);
            case "customcolor5" -> resolveCustomColor(colorOverrides, "customColor5", cfg != null ? cfg.customColor5() : null);
            case "customcolor6" -> resolveCustomColor(colorOverrides, "customColor6", cfg != null ? cfg.customColor6() : null);
            // An unrecognised name logs a warning on every call and yields white.
            default -> {
                DMZLayersPlus.LOGGER.warn("[DMZ Layers+] colorSource desconocido: '{}'", colorSource);
                yield WHITE;
            }
        };
    }

    /**
     * A player override wins over the config's default hex, and white is used only when both are
     * null; a null map behaves like one with no entry.
     */
    private static float[] resolveCustomColor(Map<String, String> colorOverrides, String key, String defaultHex) {
        String hex = colorOverrides != null ? colorOverrides.get(key) : null;
        if (hex == null) {
            hex = defaultHex;
        }
        return hex != null ? ColorUtils.hexToRgb(hex) : WHITE;
    }

    /**
     * A target form exists only while an action is charging and the selected action is FORM or
     * STACK; any other action means no blending.
     */
    private static FormConfig.FormData resolveChargingNextForm(StatsData stats) {
        if (!stats.getStatus().isActionCharging()) {
            return null;
        }

        if (stats.getStatus().getSelectedAction() == ActionMode.FORM) {
            return TransformationsHelper.getNextAvailableForm(stats);
        }

        if (stats.getStatus().getSelectedAction() == ActionMode.STACK) {
            return TransformationsHelper.getNextAvailableStackForm(stats);
        }

        return null;
    }

    /**
     * Custom color sources map to null here, so they never blend while charging; a form with a
     * null field for the source also leaves the base as is.
     */
    private static float[] resolveFormColor(String colorSource, FormConfig.FormData form) {
        return switch (colorSource.toLowerCase()) {
            case "bodycolor"  -> form.getRgbBodyColor1();
            case "bodycolor2" -> form.getRgbBodyColor2();
            case "bodycolor3" -> form.getRgbBodyColor3();
            case "haircolor"  -> form.getRgbHairColor();
            case "eye1color"  -> form.getRgbEye1Color();
            case "eye2color"  -> form.getRgbEye2Color();
            default -> null;
        };
    }
}
