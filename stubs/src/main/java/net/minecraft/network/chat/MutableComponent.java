// Stand-in for Minecraft's MutableComponent: text whose style can be changed.
package net.minecraft.network.chat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final Supplier<String> text;
    private Style style;

    MutableComponent(Supplier<String> text, Style style) {
        this.text = text;
        this.style = style;
    }

    @Override
    public String getString() { return text.get(); }

    @Override
    public Style getStyle() { return style; }

    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style with the format's colour, where Minecraft adds the format to the
     * current style.
     */
    public MutableComponent withStyle(ChatFormatting format) { return withStyle(Style.EMPTY.withColor(format)); }

    @Override
    public String toString() { return getString(); }
}
