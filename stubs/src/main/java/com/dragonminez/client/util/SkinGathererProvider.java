// Stand-in for the host mod's SkinGathererProvider: the replaceable gatherer of a character's body
// layers. Its own part is plain: the race's body texture tinted with the body colour.
package com.dragonminez.client.util;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class SkinGathererProvider {
    public static SkinGathererProvider INSTANCE = new SkinGathererProvider();

    private static final Set<String> BUILT_IN_RACES = Set.of("human", "saiyan", "namekian", "frostdemon", "bioandroid", "majin");

    /** Where the renderer takes layers: opaque ones through base, translucent ones through fading. */
    public interface BodyLayerSink extends BiConsumer<ResourceLocation, float[]> {
        void base(ResourceLocation texture, float[] rgb);

        void fading(String id, ResourceLocation texture, float[] rgb, float alpha);

        @Override
        default void accept(ResourceLocation texture, float[] rgb) { base(texture, rgb); }
    }

    public void gatherBodyLayers(AbstractClientPlayer player, StatsData stats, float partialTick,
                                 BiConsumer<ResourceLocation, float[]> consumer) {
        Character character = stats.getCharacter();
        ResourceLocation body = ResourceLocation.fromNamespaceAndPath("dragonminez",
                "textures/entity/races/" + character.getRaceName().toLowerCase() + "/body.png");
        consumer.accept(DMZSkinLayer.getSafeTexture(body), character.getRgbBodyColor());
    }

    public static boolean isBuiltInRace(String race) { return BUILT_IN_RACES.contains(race.toLowerCase()); }

    /** "human" for the player-shaped races, "custom" for every custom-model family. */
    public static String modelFamily(String key) {
        return key.equals("human") || key.equals("saiyan") ? "human" : "custom";
    }
}
