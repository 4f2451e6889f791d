/*
 * Checks the custom colour row and picker added to the character customisation screen, by
 * rendering the screen through the example host and clicking, typing and dragging at UI
 * coordinates. Each test writes a forms.json, joins a saiyan player, and opens the screen on one
 * previewed form group and form. The row shows one swatch per custom colour that the previewed
 * config's layers use. Picker edits must reach the custom colour capability of both the client
 * player and the server player. The preview must leave the character's own forms and android flag
 * untouched.
 */
package com.velmeno.dmzlayers.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.client.gui.character.CharacterCustomizationScreen.PreviewFormOption;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.velmeno.dmzlayers.capability.CustomColorCapability;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The screen is 600 px tall: 2 px per UI unit. The row lies at UI y 11, the picker at UI (173, 37). */
class CustomizationScreenInjectorTest {

    /**
     * Layers use customColor3, then customColor1, then bodyColor, yet the swatches come out as 1
     * then 3, so the row follows the colour number, not layer order.
     */
    private static final String SSJ1 = """
            { "form": "ssj1", "formGroup": "supersaiyan", "customColor1": "#112233", "customColor3": "#445566",
              "layers": [ { "colorSource": "customColor3" }, { "colorSource": "customColor1" }, { "colorSource": "bodyColor" } ] }
            """;

    @TempDir
    Path gameDir;

    private ServerPlayer dev;
    private CharacterCustomizationScreen screen;

    private void start(String json, Consumer<StatsData> character, String group, String form) throws Exception {
        Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        Files.writeString(gameDir.resolve("config/dmz_layers/forms.json"), json);
        ExampleHost.boot(gameDir, Dist.CLIENT);
        // Picker visibility is read and closed through static calls, so it is reset before each
        // test.
        CustomColorPickerOverlay.close();
        dev = ExampleHost.join("Dev", 0, stats -> {
            stats.getCharacter().setRaceName("saiyan");
            character.accept(stats);
        });
        screen = preview(group, form);
    }

    private static CharacterCustomizationScreen preview(String group, String form) {
        // A 600 by 600 screen with a single preview option.
        return new CharacterCustomizationScreen(600, 600, List.of(new PreviewFormOption(group, form)));
    }

    /**
     * For example, clickUi(65, 15) clicks pixel (130, 30).
     */
    private boolean clickUi(double x, double y) { return ExampleHost.click(screen, x * 2, y * 2); }

    private static String stored(Entity player, String key) {
        // get returns null for a key never overridden, even when the config gives it a colour, as
        // the partial-hex test asserts.
        return player.getCapability(CustomColorCapability.INSTANCE).map(data -> data.get(key)).orElse(null);
    }

    private static Entity local() { return Minecraft.m_91087_().f_91074_; }

    private static List<Integer> swatches(GuiGraphics graphics) {
        // Swatches are the text-free draws exactly 14 px wide; their colours are ARGB with full
        // alpha, e.g. 0xFF112233 for #112233.
        return graphics.drawn.stream().filter(d -> d.text() == null && d.x2() - d.x1() == 14).map(Drawn::color).toList();
    }

    private String hexField() {
        // Takes the first drawn text starting with #, so the picker must be open.
        return ExampleHost.render(screen, 0, 0).drawn.stream().map(Drawn::text)
                .filter(t -> t != null && t.startsWith("#")).findFirst().orElseThrow();
    }

    @Test
    void rowShowsTheUsedCustomColoursAndATypedHexReachesBothSidesAndTheSliders() throws Exception {
        start(SSJ1, stats -> {}, "supersaiyan", "ssj1");
        GuiGraphics graphics = ExampleHost.render(screen, 0, 0);
        assertTrue(graphics.drawn.contains(new Drawn("Custom colors", 52, 1, 52, 1, 0xFFE0E0E0, 2f)));
        // Only customColor1 and customColor3 get swatches; bodyColor gets none.
        assertEquals(List.of(0xFF112233, 0xFF445566), swatches(graphics));

        // UI (65, 15) hits the second swatch, customColor3, and opens the picker.
        assertTrue(clickUi(65, 15));
        assertTrue(CustomColorPickerOverlay.isVisible());
        // UI (200, 78) focuses the hex field.
        assertTrue(clickUi(200, 78));
        // Six backspaces clear the six digits after the #, then six digits are typed; the
        // lowercase text is stored as typed.
        ExampleHost.type(screen, "\b\b\b\b\b\ba1b2c3");
        assertEquals("#a1b2c3", stored(local(), "customColor3"));
        // The server player holds the same value right after typing.
        assertEquals("#a1b2c3", stored(dev, "customColor3"));
        assertEquals(List.of(0xFF112233, 0xFFA1B2C3), swatches(ExampleHost.render(screen, 0, 0)));

        // The preview and the sliders follow the typed colour: a move of the value slider keeps its red hue.
        ExampleHost.type(screen, "\b\b\b\b\b\bff0000");
        // The preview square from pixel (258, 37) to (292, 71) takes the typed red.
        assertTrue(ExampleHost.render(screen, 0, 0).drawn.contains(new Drawn(null, 258, 37, 292, 71, 0xFFFF0000, 2f)));
        assertTrue(clickUi(213, 66));
        // After a click at UI (213, 66) on a slider, green and blue stay zero and only red's level
        // may change; slider values are stored in uppercase.
        assertTrue(stored(dev, "customColor3").matches("#[1-9A-F][0-9A-F]0000"), stored(dev, "customColor3"));
    }

    @Test
    void partialHexIsIgnoredAndAClickOutsideClosesThePickerAndIsConsumed() throws Exception {
        start(SSJ1, stats -> {}, "supersaiyan", "ssj1");
        // Opens the picker on the first swatch, customColor1.
        clickUi(38, 18);
        clickUi(200, 78);
        // Only five digits are typed.
        ExampleHost.type(screen, "\b\b\b\b\b\ba1b2c");
        // The field keeps the partial text, but neither side stores anything.
        assertEquals("#a1b2c", hexField());
        assertNull(stored(local(), "customColor1"));
        assertNull(stored(dev, "customColor1"));

        // UI (5, 200) lies outside the picker; the click returns true, so it is consumed, and the
        // picker closes.
        assertTrue(clickUi(5, 200));
        assertFalse(CustomColorPickerOverlay.isVisible());
    }

    @Test
    void slidersRewriteTheHexFieldOnlyWhileItIsNotFocused() throws Exception {
        start(SSJ1, stats -> {}, "supersaiyan", "ssj1");
        clickUi(38, 18);
        // UI (213, 42) is a slider point; the click stores a new colour on both sides and writes
        // it into the unfocused hex field.
        assertTrue(clickUi(213, 42));
        String fromClick = stored(dev, "customColor1");
        assertNotEquals("#112233", fromClick);
        assertEquals(fromClick, stored(local(), "customColor1"));
        assertEquals(fromClick, hexField());

        // Focusing the hex field stops later slider changes from rewriting it.
        clickUi(200, 78);
        // Drags from UI (183, 42) by -60 in x; the stored colour changes while the field still
        // shows the click's value.
        assertTrue(ExampleHost.drag(screen, 183 * 2, 42 * 2, -60, 0));
        assertNotEquals(fromClick, stored(dev, "customColor1"));
        assertEquals(fromClick, hexField());
    }

    @Test
    void previewKeepsTheCharactersFormsAndAndroidFlagAndPicksModelOrStackFormConfigs() throws Exception {
        // Model, form and stack-form entries told apart by customColor2.
        start("""
                [ { "model": "frostdemon_final", "customColor2": "#000002", "layers": [ { "colorSource": "customColor2" } ] },
                  { "form": "final", "customColor2": "#000003", "layers": [ { "colorSource": "customColor2" } ] },
                  { "form": "x10", "formGroup": "kaioken", "customColor2": "#000004", "layers": [ { "colorSource": "customColor2" } ] } ]
                """, stats -> {
            stats.getCharacter().setRaceName("frostdemon");
            stats.getCharacter().setActiveForm("frostdemonforms", "second");
            stats.getCharacter().setActiveStackForm("kaioken", "x2");
        }, "androidforms", "upgraded");
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, local()).orElse(null);

        assertEquals(List.of(), swatches(ExampleHost.render(screen, 0, 0)));
        // Rendering a preview must not change the character's active form, stack form or
        // android-upgraded flag.
        assertEquals("frostdemonforms/second", stats.getCharacter().getActiveFormGroup() + "/" + stats.getCharacter().getActiveForm());
        assertEquals("kaioken/x2", stats.getCharacter().getActiveStackFormGroup() + "/" + stats.getCharacter().getActiveStackForm());
        assertFalse(stats.getStatus().isAndroidUpgraded());

        // Previewing frostdemonforms final selects the frostdemon_final model entry over the plain
        // final form entry.
        assertEquals(List.of(0xFF000002), swatches(ExampleHost.render(preview("frostdemonforms", "final"), 0, 0)));
        // Previewing kaioken x10 shows only that stack form's colour.
        assertEquals(List.of(0xFF000004), swatches(ExampleHost.render(preview("kaioken", "x10"), 0, 0)));
    }
}
