// Stand-in for Minecraft's font: every glyph 6 pixels wide and 9 high, drawn with a monospaced system font.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    public int width(String text) { return text == null ? 0 : ChatFormatting.stripFormatting(text).length() * 6; }
}
