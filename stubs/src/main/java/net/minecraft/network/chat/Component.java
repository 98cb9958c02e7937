// Stand-in for Minecraft's Component: literal or translatable text with a style.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    Style getStyle();

    default MutableComponent copy() { return new MutableComponent(this::getString, getStyle()); }

    static MutableComponent literal(String text) { return new MutableComponent(() -> text, Style.EMPTY); }

    static MutableComponent translatable(String key) {
        return new MutableComponent(() -> net.minecraft.locale.Language.getInstance().getOrDefault(key), Style.EMPTY);
    }
}
