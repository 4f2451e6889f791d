// Stand-in for Minecraft's AbstractWidget: a box that can be hovered, clicked with the left button,
// dragged, released and focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's widget, this one has no active flag and plays no click sound, and releasing
 * the left button returns true without any release callback.
 */
public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final Component message;
    protected boolean visible = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render */
    public abstract void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    protected void onClick(double mouseX, double mouseY) {}

    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {}

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button != 0) return false;
        onDrag(mouseX, mouseY, dragX, dragY);
        return true;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) { return button == 0; }

    /** setFocused */
    public void m_93692_(boolean focused) { this.focused = focused; }

    /** isFocused */
    public boolean m_93696_() { return focused; }
}
