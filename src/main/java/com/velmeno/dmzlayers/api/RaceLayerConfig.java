/*
 * Immutable layer set for one match target: the gatherer looks configs up by model, by form with
 * form group, or by race name, and can stack a form config on top. raceName, model, form,
 * formGroup and raceFilter, together with a layer's index, make up the stable ID of each fading
 * layer.
 */
package com.velmeno.dmzlayers.api;

import java.util.Collections;
import java.util.List;

public record RaceLayerConfig(

        String raceName,

        String model,

        String form,

        String formGroup,

        String raceFilter,

        String customColor1,
        String customColor2,
        String customColor3,
        String customColor4,
        String customColor5,
        String customColor6,

        List<LayerDefinition> layers

) {
    /**
     * Constructor canónico; expone las capas como lista no modificable.
     */
    public RaceLayerConfig(
            String raceName,
            String model,
            String form,
            String formGroup,
            String raceFilter,
            String customColor1, String customColor2, String customColor3,
            String customColor4, String customColor5, String customColor6,
            List<LayerDefinition> layers
    ) {
        this.raceName    = raceName;
        this.model       = model;
        this.form        = form;
        this.formGroup   = formGroup;
        this.raceFilter  = raceFilter;
        this.customColor1 = customColor1;
        this.customColor2 = customColor2;
        this.customColor3 = customColor3;
        this.customColor4 = customColor4;
        this.customColor5 = customColor5;
        this.customColor6 = customColor6;
        // Wraps the list in an unmodifiable view rather than copying it, so later changes to the
        // caller's list still show through; a null list throws NullPointerException.
        this.layers      = Collections.unmodifiableList(layers);
    }
}
