// Stand-in for the host mod's ColorSlider: a horizontal slider over an integer range (a minimum above
// the maximum runs it backwards) whose click or drag sets its value from the mouse and reports the change.
package com.dragonminez.client.gui.buttons;

import com.dragonminez.client.util.ColorUtils;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ColorSlider extends AbstractWidget {
    private final int min;
    private final int max;
    private final IntConsumer onValueChange;
    private int value;
    private float currentHue;
    private float currentSaturation = 100f;

    private ColorSlider(Builder b) {
        super(b.x, b.y, b.width, b.height, b.message);
        this.min = b.min;
        this.max = b.max;
        this.value = b.value;
        this.onValueChange = b.onValueChange;
    }

    public int getValue() { return value; }

    public void setCurrentHue(float hue) { currentHue = hue; }

    public void setCurrentSaturation(float saturation) { currentSaturation = saturation; }

    @Override
    protected void onClick(double mouseX, double mouseY) { setFromMouse(mouseX); }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) { setFromMouse(mouseX); }

    private void setFromMouse(double mouseX) {
        double t = Math.max(0, Math.min(1, (mouseX - x) / (width - 1)));
        int newValue = (int) Math.round(min + (max - min) * t);
        if (newValue == value) return;
        value = newValue;
        if (onValueChange != null) onValueChange.accept(value);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int[] rgb = ColorUtils.hsvToRgb(currentHue, currentSaturation, 100f);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000 | ColorUtils.rgbToInt(rgb[0], rgb[1], rgb[2]));
        int knobX = x + (int) Math.round((width - 1) * (value - min) / (double) (max - min));
        graphics.m_280509_(knobX - 1, y, knobX + 1, y + height, 0xFFFFFFFF);
    }

    public static class Builder {
        private int x, y, width, height, min, max, value;
        private Component message;
        private IntConsumer onValueChange;

        public Builder position(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder size(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder range(int min, int max) { this.min = min; this.max = max; return this; }
        public Builder value(int value) { this.value = value; return this; }
        public Builder message(Component message) { this.message = message; return this; }
        public Builder onValueChange(IntConsumer onValueChange) { this.onValueChange = onValueChange; return this; }
        public ColorSlider build() { return new ColorSlider(this); }
    }
}
