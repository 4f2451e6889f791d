/*
 * A single, static colour picker edits one custom colour key at a time. open builds three HSV
 * sliders and a hex text field at an anchor point, render draws them over a dark panel with a
 * preview swatch, and the handle methods pass mouse and key input to those widgets. Slider moves
 * and six-digit hex entries both end in applyColor, which stores the hex on the local player's
 * capability under the active key and sends it to the server. All state is shared static fields,
 * so open must run before the input handlers, which use the widgets without null checks once
 * visible.
 */
package com.velmeno.dmzlayers.client.gui;

import com.dragonminez.client.gui.buttons.ColorSlider;
import com.dragonminez.client.util.ColorUtils;
import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.network.DMZLayersNetwork;
import com.velmeno.dmzlayers.network.SyncCustomColorC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class CustomColorPickerOverlay {

    /**
     * Null means no colour is targeted; both change handlers and applyColor return early on null.
     */
    private static String activeKey = null;
    private static boolean visible = false;
    private static ColorSlider hueSlider;
    private static ColorSlider saturationSlider;
    private static ColorSlider valueSlider;
    private static EditBox hexField;
    /**
     * Set while code writes into the hex field, so the field's responder does not treat that write
     * as user input and loop back through onHexChange.
     */
    private static boolean updatingFromCode = false;
    /**
     * Top-left of the hue slider; the panel, the other widgets and the preview are all placed by
     * offsets from this point.
     */
    private static int anchorX;
    private static int anchorY;

    private CustomColorPickerOverlay() {}

    public static boolean isVisible() { return visible; }

    /**
     * Calling this again while already open rebuilds every widget and drops the old ones, which
     * onHexChange relies on.
     */
    public static void open(String colorKey, String currentHex, int x, int y) {
        activeKey = colorKey;
        visible = true;
        anchorX = x;
        anchorY = y;
        float[] hsv = ColorUtils.hexToHsv(currentHex);
        // Slider values are HSV components cut to int, so a hue of 359.7 starts at 359.
        hueSlider = new ColorSlider.Builder().position(x, y).size(80, 10).range(0, 360)
                .value((int) hsv[0]).message(Component.m_237113_("Hue")).onValueChange(v -> onSliderChange()).build();
        saturationSlider = new ColorSlider.Builder().position(x, y + 12).size(80, 10).range(100, 0)
                .value((int) hsv[1]).message(Component.m_237113_("Saturation")).onValueChange(v -> onSliderChange()).build();
        valueSlider = new ColorSlider.Builder().position(x, y + 24).size(80, 10).range(100, 0)
                .value((int) hsv[2]).message(Component.m_237113_("Value")).onValueChange(v -> onSliderChange()).build();
        // Gives the dependent sliders the starting hue and saturation; onSliderChange keeps them
        // in step afterwards.
        saturationSlider.setCurrentHue(hsv[0]);
        valueSlider.setCurrentHue(hsv[0]);
        valueSlider.setCurrentSaturation(hsv[1]);
        hexField = new EditBox(Minecraft.m_91087_().f_91062_, x, y + 36, 80, 12, Component.m_237113_("Hex"));
        hexField.m_94199_(7);
        // Suppress the responder while seeding the initial value
        updatingFromCode = true;
        hexField.m_94144_(currentHex);
        updatingFromCode = false;
        // The responder is attached only after the seed value is set, so opening never applies or
        // sends a colour.
        hexField.m_94151_(CustomColorPickerOverlay::onHexChange);
        hexField.m_94182_(true);
        hexField.m_94194_(true);
    }

    /**
     * Nulling hueSlider is what render checks before drawing.
     */
    public static void close() {
        visible = false;
        activeKey = null;
        hueSlider = null;
        saturationSlider = null;
        valueSlider = null;
        hexField = null;
    }

    public static void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible || hueSlider == null) return;
        // With an anchor of (x, y) the panel covers x-5 to x+121 and y-5 to y+51, enclosing the
        // hex field's bottom at y+48 and the preview border's right edge at x+120.
        int bgX = anchorX - 5;
        int bgY = anchorY - 5;
        int bgWidth = 126;
        int bgHeight = 56;
        graphics.m_280509_(bgX, bgY, bgX + bgWidth, bgY + bgHeight, 0xEE000000);
        hueSlider.m_88315_(graphics, mouseX, mouseY, partialTick);
        saturationSlider.m_88315_(graphics, mouseX, mouseY, partialTick);
        valueSlider.m_88315_(graphics, mouseX, mouseY, partialTick);
        hexField.m_88315_(graphics, mouseX, mouseY, partialTick);
        int previewX = anchorX + 85;
        int previewSize = 34;
        // The preview is built from the slider values each frame, not from the hex text.
        float h = hueSlider.getValue();
        float s = saturationSlider.getValue();
        float v = valueSlider.getValue();
        int[] rgb = ColorUtils.hsvToRgb(h, s, v);
        int color = ColorUtils.rgbToInt(rgb[0], rgb[1], rgb[2]);
        graphics.m_280509_(previewX - 1, anchorY - 1, previewX + previewSize + 1, anchorY + previewSize + 1, 0xFFFFFFFF);
        // OR-ing in 0xFF000000 makes the swatch fully opaque whatever the converted colour holds.
        graphics.m_280509_(previewX, anchorY, previewX + previewSize, anchorY + previewSize, 0xFF000000 | color);
    }

    /**
     * Uses the same rectangle as render's panel; every edge is inclusive.
     */
    public static boolean isInsidePicker(double uiMouseX, double uiMouseY) {
        if (!visible) return false;
        int bgX = anchorX - 5;
        int bgY = anchorY - 5;
        int bgWidth = 126;
        int bgHeight = 56;
        return uiMouseX >= bgX && uiMouseX <= bgX + bgWidth
                && uiMouseY >= bgY && uiMouseY <= bgY + bgHeight;
    }

    public static boolean handleMouseClicked(double uiMouseX, double uiMouseY, int button) {
        if (!visible) return false;
        boolean handled = false;
        // A widget sees the click only when m_5953_ holds for it, and the results are OR-ed
        // together.
        if (hueSlider.m_5953_(uiMouseX, uiMouseY))
            handled |= hueSlider.m_6375_(uiMouseX, uiMouseY, button);
        if (saturationSlider.m_5953_(uiMouseX, uiMouseY))
            handled |= saturationSlider.m_6375_(uiMouseX, uiMouseY, button);
        if (valueSlider.m_5953_(uiMouseX, uiMouseY))
            handled |= valueSlider.m_6375_(uiMouseX, uiMouseY, button);
        boolean hexHover = hexField.m_5953_(uiMouseX, uiMouseY);
        if (hexHover) handled |= hexField.m_6375_(uiMouseX, uiMouseY, button);
        hexField.m_93692_(hexHover);
        return handled;
    }

    public static boolean handleMouseDragged(double uiMouseX, double uiMouseY, int button, double dragX, double dragY) {
        if (!visible) return false;
        boolean handled = false;
        // A slider keeps getting drags while m_93696_ holds for it, even after the pointer leaves
        // it.
        if (hueSlider.m_93696_() || hueSlider.m_5953_(uiMouseX, uiMouseY)) {
            hueSlider.m_7979_(uiMouseX, uiMouseY, button, dragX, dragY);
            handled = true;
        }
        if (saturationSlider.m_93696_() || saturationSlider.m_5953_(uiMouseX, uiMouseY)) {
            saturationSlider.m_7979_(uiMouseX, uiMouseY, button, dragX, dragY);
            handled = true;
        }
        if (valueSlider.m_93696_() || valueSlider.m_5953_(uiMouseX, uiMouseY)) {
            valueSlider.m_7979_(uiMouseX, uiMouseY, button, dragX, dragY);
            handled = true;
        }
        return handled;
    }

    public static void handleMouseReleased(double uiMouseX, double uiMouseY, int button) {
        if (!visible) return;
        // The release goes to every slider wherever the pointer is, so a slider pressed earlier
        // always gets it.
        hueSlider.m_6348_(uiMouseX, uiMouseY, button);
        saturationSlider.m_6348_(uiMouseX, uiMouseY, button);
        valueSlider.m_6348_(uiMouseX, uiMouseY, button);
    }

    public static boolean handleCharTyped(char chr, int modifiers) {
        // Characters reach the field only while m_93696_ holds for it; otherwise false lets the
        // caller handle them.
        if (visible && hexField != null && hexField.m_93696_())
            return hexField.m_5534_(chr, modifiers);
        return false;
    }

    public static boolean handleKeyPressed(int keyCode, int scanCode, int modifiers) {
        if (visible && hexField != null && hexField.m_93696_())
            return hexField.m_7933_(keyCode, scanCode, modifiers);
        return false;
    }

    private static void onSliderChange() {
        if (activeKey == null || updatingFromCode) return;
        float h = hueSlider.getValue();
        float s = saturationSlider.getValue();
        float v = valueSlider.getValue();
        saturationSlider.setCurrentHue(h);
        valueSlider.setCurrentHue(h);
        valueSlider.setCurrentSaturation(s);
        // Each slider change stores the colour and sends one packet.
        String hex = ColorUtils.hsvToHex(h, s, v);
        updatingFromCode = true;
        // The text is left alone while m_93696_ holds for the field, so slider moves do not
        // overwrite text being typed.
        if (hexField != null && !hexField.m_93696_()) hexField.m_94144_(hex);
        updatingFromCode = false;
        applyColor(hex);
    }

    private static void onHexChange(String hex) {
        if (activeKey == null || updatingFromCode) return;
        // Input is accepted with or without a leading '#'; "#12ab" is ignored, while "12AB34"
        // proceeds and is applied as "#12AB34".
        String clean = hex.startsWith("#") ? hex.substring(1) : hex;
        if (clean.length() != 6) return;
        // Re-opening on the typed colour moves the sliders and the preview to it; typing goes on.
        open(activeKey, hex, anchorX, anchorY);
        // open replaced hexField, so this acts on the new field.
        hexField.m_93692_(true);
        applyColor("#" + clean);
    }

    private static void applyColor(String hex) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || activeKey == null) return;
        // The local capability is updated before the server is told.
        mc.f_91074_.getCapability(CustomColorCapability.INSTANCE).ifPresent(data ->
                data.set(activeKey, hex));
        DMZLayersNetwork.CHANNEL.sendToServer(new SyncCustomColorC2S(activeKey, hex));
    }
}
