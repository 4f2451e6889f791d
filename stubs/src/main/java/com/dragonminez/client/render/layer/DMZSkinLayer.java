// Stand-in for the host mod's skin render layer: the texture and colour helpers it shares.
package com.dragonminez.client.render.layer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class DMZSkinLayer {
    private static final ResourceLocation MISSING =
            ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/entity/races/null.png");

    /** The texture when its asset exists, else the blank placeholder. */
    public static ResourceLocation getSafeTexture(ResourceLocation texture) {
        return Minecraft.m_91087_().m_91098_().m_213713_(texture).isPresent() ? texture : MISSING;
    }

    public static float[] lerpColor(float t, float[] from, float[] to) {
        return new float[]{ from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t, from[2] + (to[2] - from[2]) * t };
    }
}
