/*
 * Drives the skin gatherer through the example host and reads back the body layers it produced,
 * one string per layer with its kind, texture and colour, and an alpha for fading layers. Each
 * test writes a layers.json, places empty asset files in a resource pack, boots a client and joins
 * a player with a chosen character. The expected lists show the host's own layer first, then the
 * config layers. They show how model, form, stack-form and race entries compete, how textures are
 * found, and when no config layers are added at all.
 */
package com.velmeno.dmzlayers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;
import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.config.LayerConfigLoader;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DMZLayersPlusGathererTest {

    /**
     * Texture the layers show when no created asset applies; the host's own layer shows it too in
     * the first test.
     */
    private static final String BLANK = "dragonminez:textures/entity/races/null.png";
    /**
     * Prefix of the automatic texture paths, also used to name the assets created in the test
     * pack.
     */
    private static final String RACES = "dmzlayers:textures/entity/races/";

    @TempDir
    Path gameDir;

    /** Boots a client with the config and these assets in a resource pack, and joins Dev with that character. */
    private ServerPlayer start(String json, Consumer<Character> character, String... assets) throws Exception {
        Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        Files.writeString(gameDir.resolve("config/dmz_layers/layers.json"), json);
        for (String asset : assets) {
            // A namespace:path asset becomes assets/namespace/path in the pack, e.g.
            // dmzlayers:textures/given.png becomes assets/dmzlayers/textures/given.png.
            Path file = gameDir.resolve("resourcepacks/pack/assets/" + asset.replace(":", "/"));
            Files.createDirectories(file.getParent());
            // The files are created empty; the expected strings only name their paths.
            Files.createFile(file);
        }
        ExampleHost.boot(gameDir, Dist.CLIENT);
        // Permission level 0; the consumer receives the joining player's stats and hands its
        // character to the test's setup.
        return ExampleHost.join("Dev", 0, stats -> character.accept(stats.getCharacter()));
    }

    private static Character localCharacter() {
        // Changes made through this character show up in the next bodyLayers call, as the later
        // asserts rely on.
        return StatsProvider.get(StatsCapability.INSTANCE, Minecraft.m_91087_().f_91074_).orElse(null).getCharacter();
    }

    /** The colours of the config layers, after the host's own layer. */
    private static List<String> configColors() {
        List<String> layers = ExampleHost.bodyLayers();
        // Drops the host's layer at index 0 and keeps the text after the last space, e.g. "base x
        // #FF0000" gives "#FF0000". A fading layer ends in its alpha instead, so this only suits
        // configs without alpha, like the one in the test that calls it.
        return layers.subList(1, layers.size()).stream().map(l -> l.substring(l.lastIndexOf(' ') + 1)).toList();
    }

    @Test
    void installedGathererAddsTheConfigLayersAfterTheHostsOwn() throws Exception {
        // The race entry sets customColor1 to #00FF00, while the character's body colour is
        // #FF0000.
        start("""
                { "race": "namekian", "customColor1": "#00FF00", "layers": [
                  { "colorSource": "bodyColor" }, { "colorSource": "customColor1", "alpha": 0.5 } ] }
                """, c -> {
            c.setRaceName("Namekian");
            c.setColors("#FF0000", "#00FF00", "#0000FF", "#111111", "#222222", "#333333");
        }, RACES + "namekian/base_0_layer4.png");

        // The first config layer finds namekian base_0_layer4 and takes the body colour. The
        // second has no created asset, so it gets BLANK. With alpha 0.5 it becomes a fading layer
        // whose id is the race, four empty fields and its layer index 1, tinted with customColor1.
        assertEquals(List.of(
                "base " + BLANK + " #FF0000",
                "base " + RACES + "namekian/base_0_layer4.png #FF0000",
                "fading dmzlayers:namekian|||||1 " + BLANK + " #00FF00 0.5"), ExampleHost.bodyLayers());
    }

    @Test
    void modelBeatsFormBeatsRaceAndTheStackFormsLayersFollow() throws Exception {
        // Six entries, each told apart by its customColor1, #000001 to #000006.
        start("""
                [ { "race": "frostdemon", "customColor1": "#000001", "layers": [ { "colorSource": "customColor1" } ] },
                  { "form": "second", "customColor1": "#000002", "layers": [ { "colorSource": "customColor1" } ] },
                  { "form": "second", "formGroup": "frostdemonforms", "raceFilter": "frostdemon", "customColor1": "#000003",
                    "layers": [ { "colorSource": "customColor1" } ] },
                  { "form": "final", "customColor1": "#000004", "layers": [ { "colorSource": "customColor1" } ] },
                  { "model": "frostdemon_final", "customColor1": "#000005", "layers": [ { "colorSource": "customColor1" } ] },
                  { "form": "x2", "formGroup": "kaioken", "customColor1": "#000006", "layers": [ { "colorSource": "customColor1" } ] } ]
                """, c -> c.setRaceName("frostdemon"));

        // With no active form only the race entry applies.
        assertEquals(List.of("#000001"), configColors());
        localCharacter().setActiveForm("frostdemonforms", "second");
        // Form second matches both the plain entry and the one with group frostdemonforms and
        // filter frostdemon; the more specific one, #000003, wins.
        assertEquals(List.of("#000003"), configColors());
        localCharacter().setActiveForm("frostdemonforms", "final");
        // With final active, the frostdemon_final model entry (#000005) is chosen over the plain
        // final form entry (#000004).
        assertEquals(List.of("#000005"), configColors());
        localCharacter().setActiveStackForm("kaioken", "x2");
        // A stack form adds its entry's layers after the main entry's rather than replacing them.
        assertEquals(List.of("#000005", "#000006"), configColors());
    }

    @Test
    void texturesAreGivenOrAutoForBodyTypeThenBodyTypeZeroThenBlankNumberedAfterNativeSlots() throws Exception {
        // Five namekian layers: three automatic, one with a texture lacking a namespace, one with
        // a texture that is never created. A human entry serves the later race switch. Body type 1
        // and the assets below decide each automatic texture.
        start("""
                [ { "race": "namekian", "layers": [ {}, {}, {}, { "texture": "textures/given.png", "alpha": 0.999 },
                    { "texture": "dmzlayers:textures/missing.png", "alpha": 0.25 } ] },
                  { "race": "human", "layers": [ {} ] } ]
                """, c -> {
            c.setRaceName("namekian");
            c.setBodyType(1);
        }, RACES + "namekian/base_1_layer4.png", RACES + "namekian/base_0_layer5.png",
                RACES + "namekian/base_0_layer4.png", "dmzlayers:textures/given.png", RACES + "human/base_female_2_layer1.png");

        // The first layer finds base_1_layer4 for body type 1. The second has no body type 1
        // asset, so it falls back to base_0_layer5. The third finds no asset under either body
        // type and gets BLANK, even though base_0_layer4 exists. A texture without a namespace
        // gets dmzlayers, and alpha 0.999 still gives a base layer. The missing texture gives
        // BLANK, and alpha 0.25 makes a fading layer at index 4. All are white because no
        // colorSource is given.
        assertEquals(List.of(
                "base " + RACES + "namekian/base_1_layer4.png #FFFFFF",
                "base " + RACES + "namekian/base_0_layer5.png #FFFFFF",
                "base " + BLANK + " #FFFFFF",
                "base dmzlayers:textures/given.png #FFFFFF",
                "fading dmzlayers:namekian|||||4 " + BLANK + " #FFFFFF 0.25"),
                ExampleHost.bodyLayers().subList(1, 6));

        localCharacter().setRaceName("human");
        // With gender "Mujer" and body type 2 the path holds female_2, and human numbering starts
        // at layer1, where namekian starts at layer4.
        localCharacter().setGender("Mujer");
        localCharacter().setBodyType(2);
        assertEquals("base " + RACES + "human/base_female_2_layer1.png #FFFFFF", ExampleHost.bodyLayers().get(1));
    }

    @Test
    void onlyTheHostsLayersForAnUnknownRaceNoConfigOrARemoteServerBeforeItsSync() throws Exception {
        // Race alien has no entry, so only the host's layer is present.
        ServerPlayer dev = start("{ \"race\": \"namekian\", \"layers\": [ {} ] }", c -> c.setRaceName("alien"));
        assertEquals(1, ExampleHost.bodyLayers().size());
        // Race majin has no entry either.
        localCharacter().setRaceName("majin");
        assertEquals(1, ExampleHost.bodyLayers().size());

        localCharacter().setRaceName("namekian");
        // With a remote server set and the sync mark cleared, the client adds no config layers,
        // even for namekian, until the server's configs arrive.
        Minecraft.m_91087_().setCurrentServer(new ServerData("remote", "localhost"));
        LayerConfigLoader.resetServerSync();
        assertEquals(1, ExampleHost.bodyLayers().size());
        // Once the configs are sent, the namekian entry's single layer is added.
        DMZLayersPlus.sendConfigsToPlayer(dev);
        assertEquals(2, ExampleHost.bodyLayers().size());
    }
}
