// Stand-in for Minecraft's ChatFormatting: the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED('c', 0xFF5555);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public char getChar() { return code; }
    public Integer getColor() { return color; }

    /** Text without its section-sign formatting codes. */
    public static String stripFormatting(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
