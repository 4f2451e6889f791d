// Stand-in for Minecraft's Screen: a titled screen the size of the window.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public final int width;
    public final int height;

    protected Screen(Component title, int width, int height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }
}
