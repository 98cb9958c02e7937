// Stand-in for Minecraft's Style: only the colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) { this.color = color; }

    public Style withColor(ChatFormatting format) { return new Style(format.getColor()); }

    /** The RGB colour, or null when the text keeps the colour it is drawn with. */
    public Integer getColor() { return color; }
}
