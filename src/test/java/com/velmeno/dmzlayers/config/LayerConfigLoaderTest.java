/*
 * Loads config files straight from a temporary folder, without booting the host, and checks what
 * LayerConfigLoader keeps. One test covers parsing: comments, one object or an array per file,
 * dropping only the bad entries, and case handling of keys and colour sources. The other covers
 * which form entry getByForm picks for a given form, group and race.
 */
package com.velmeno.dmzlayers.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayerConfigLoaderTest {

    @TempDir
    Path gameDir;

    private void load(String... filesAndJson) throws Exception {
        Path dir = Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        // Arguments come in pairs: even indexes are file names, odd ones their JSON; an odd count
        // makes i + 1 run past the end.
        for (int i = 0; i < filesAndJson.length; i += 2) Files.writeString(dir.resolve(filesAndJson[i]), filesAndJson[i + 1]);
        // Points the paths at the temporary game directory before loadAll reads config/dmz_layers
        // beneath it.
        FMLPaths.loadAbsolutePaths(gameDir);
        LayerConfigLoader.loadAll();
    }

    /** The form entry chosen, told apart by its customColor1. */
    private static String form(String form, String group, String race) {
        // Gives "none" when nothing matches, so each expected value below names exactly one entry
        // or none.
        return LayerConfigLoader.getByForm(form, group, race).map(c -> c.customColor1()).orElse("none");
    }

    @Test
    void lenientObjectOrArrayFilesSkipOnlyTheirBadEntriesAndKeysIgnoreCase() throws Exception {
        // The leading line comment must not stop the file from parsing.
        load("one.json", """
                // a comment
                { "race": "NameKian", "layers": [ { "colorSource": "BodyColor", "texture": "dmzlayers:t/a.png" } ] }
                """,
             "many.json", """
                [
                  { "race": "majin" },
                  { "race": "saiyan", "layers": [ 5 ] },
                  { "race": "human", "layers": [ { "texture": "Bad Texture!" } ] },
                  { "model": "M1", "layers": [ {} ] }
                ]
                """);

        // Of five entries only NameKian and M1 survive: majin has no layers key, saiyan's layer is
        // a number, and human's texture is not a valid resource location.
        assertEquals(2, LayerConfigLoader.getLoadedCount());
        var namekian = LayerConfigLoader.getByRace("NAMEKIAN").orElseThrow();
        // colorSource comes back lowercased, and the race key matches regardless of case, NameKian
        // found as NAMEKIAN.
        assertEquals("bodycolor", namekian.layers().get(0).colorSource());
        assertEquals("dmzlayers:t/a.png", namekian.layers().get(0).texture().toString());
        var model = LayerConfigLoader.getByModel("m1").orElseThrow().layers().get(0);
        // A layer with no fields defaults to colorSource none and alpha 1.0.
        assertEquals("none", model.colorSource());
        assertEquals(1.0f, model.alpha());
        assertTrue(LayerConfigLoader.getByRace("majin").isEmpty());
        assertTrue(LayerConfigLoader.getByRace("saiyan").isEmpty());
        assertTrue(LayerConfigLoader.getByRace("human").isEmpty());
    }

    @Test
    void getByFormPrefersGroupAndRaceThenRaceThenGroupThenPlainAndExcludesOtherGroups() throws Exception {
        load("forms.json", """
                [
                  { "form": "mastered", "customColor1": "plain", "layers": [] },
                  { "form": "mastered", "formGroup": "ultrainstinct", "customColor1": "group", "layers": [] },
                  { "form": "mastered", "raceFilter": "saiyan", "customColor1": "race", "layers": [] },
                  { "form": "mastered", "formGroup": "ultrainstinct", "raceFilter": "saiyan", "customColor1": "both", "layers": [] },
                  { "form": "mastered", "formGroup": "UltraEgo", "raceFilter": "Saiyan", "customColor1": "ego", "layers": [] },
                  { "form": "sign", "formGroup": "ultrainstinct", "customColor1": "sign", "layers": [] }
                ]
                """);

        // Group and race both match.
        assertEquals("both", form("mastered", "ultrainstinct", "saiyan"));
        // Wrong group: the race-filtered entry without a group wins over the plain one.
        assertEquals("race", form("mastered", "kaioken", "saiyan"));
        // Group matches but race does not: the group-only entry is chosen.
        assertEquals("group", form("mastered", "ultrainstinct", "human"));
        // With no group or race only the plain entry can match.
        assertEquals("plain", form("mastered", null, null));
        // The UltraEgo entry needs race saiyan, so human falls back to the plain entry.
        assertEquals("plain", form("mastered", "ultraego", "human"));
        // Form, group and race all compare without case.
        assertEquals("ego", form("MASTERED", "ULTRAEGO", "SAIYAN"));
        // sign exists only in group ultrainstinct, so another group gets no entry at all.
        assertEquals("none", form("sign", "kaioken", "saiyan"));
        assertEquals("none", form("unknown", "ultrainstinct", "saiyan"));
    }
}
