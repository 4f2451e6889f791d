/*
 * One overlay layer; a null texture selects the auto-texture lookup.
 */
package com.velmeno.dmzlayers.api;

import net.minecraft.resources.ResourceLocation;

public record LayerDefinition(
        ResourceLocation texture,
        String colorSource,
        float alpha
) {}
