// Stand-in for the host mod's character customization screen: a logical UI space UI_HEIGHT tall,
// scaled to fit the window, and the list of forms the character can be previewed in.
package com.dragonminez.client.gui.character;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CharacterCustomizationScreen extends Screen {
    private static final int UI_HEIGHT = 300;

    public record PreviewFormOption(String groupName, String formName) {}

    private final List<PreviewFormOption> previewFormOptions;
    private int previewFormIndex;

    public CharacterCustomizationScreen(int width, int height, List<PreviewFormOption> previewFormOptions) {
        super(Component.m_237113_("Character"), width, height);
        this.previewFormOptions = previewFormOptions;
    }

    private float getUiScale() { return (float) height / UI_HEIGHT; }

    private double toUiX(double x) { return x / getUiScale(); }

    private double toUiY(double y) { return y / getUiScale(); }

    private int getUiHeight() { return UI_HEIGHT; }
}
