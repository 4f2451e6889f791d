// Stand-in for Minecraft's GuiGraphics renderer: nothing reaches a screen; each fill and text is
// recorded, with the pose's scale at the time, so a caller can see what would be drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** A fill (text null) from (x1, y1) to (x2, y2), or a text at (x1, y1); colours are ARGB. */
    public record Drawn(String text, int x1, int y1, int x2, int y2, int color, float scale) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, x1, y1, x2, y2, color, pose.scale()));
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        // Records x as the text's centre; Minecraft shifts it left by half the text's width.
        drawn.add(new Drawn(text, x, y, x, y, color, pose.scale()));
    }
}
