// Stand-in for Minecraft's Font: glyphs are not drawn here; GuiGraphics records the text instead.
package net.minecraft.client.gui;

public class Font {}
