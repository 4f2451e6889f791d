// Stand-in for Minecraft's EditBox: a one-line text field that, while focused, takes typed characters
// and backspace at its end, keeps to its maximum length and tells its responder of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) { this.maxLength = maxLength; }

    /** setValue */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setBordered */
    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    /** setVisible */
    public void m_94194_(boolean visible) { this.visible = visible; }

    /**
     * Unlike Minecraft's EditBox, the text is drawn centred, with no cursor or selection.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280137_(font, value, x + width / 2, y + (height - 8) / 2, 0xFFE0E0E0);
    }

    /** charTyped */
    public boolean m_5534_(char chr, int modifiers) {
        // Typing appends at the end rather than at a cursor, and '§' is accepted here, though
        // Minecraft refuses it in an edit box.
        if (!visible || !m_93696_() || chr < ' ' || chr == 127) return false;
        if (value.length() < maxLength) m_94144_(value + chr);
        return true;
    }

    /** keyPressed: backspace deletes the last character */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only plain backspace at the end is handled: no cursor, no deleting whole words and no
        // other keys.
        if (!visible || !m_93696_() || keyCode != KEY_BACKSPACE) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }
}
