package org.bridazo.horizonui.core.gui.button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A flat button: a dark panel that lightens on hover, with its text placed by TextAlign.
 */
public class TextButton extends Button {
    public enum TextAlign { LEFT, CENTER, RIGHT }

    private static final int TEXT_PADDING = 6;
    private final TextAlign textAlign;

    public TextButton(int x, int y, int width, int height, Component message, OnPress onPress, TextAlign textAlign) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.textAlign = textAlign;
    }

    /**
     * Room kept free left of the text, for what a subclass draws there.
     */
    protected int textInset() {
        // Zero here. TextIconButton returns its icon width plus 4.
        return 0;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        int a = (int) (alpha * 255.0f);
        // An alpha under 4 would be drawn opaque by the font, so faded-out text is skipped.
        if (a < 4) return;
        int panel = isHovered() ? 0x505060 : 0x202028;
        // Panel alpha scales to 0xB0 of 255: a=255 gives 176, a=128 gives 88.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, ((a * 0xB0 / 255) << 24) | panel);
        // A one-pixel line along the bottom edge, accent-coloured on hover.
        graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, (a << 24) | (isHovered() ? 0x7B9FFF : 0x404050));

        Font font = Minecraft.getInstance().font;
        int textWidth = font.width(getMessage().getString());
        int left = getX() + TEXT_PADDING + textInset();
        int textX = switch (textAlign) {
            case LEFT -> left;
            // Centred between the padded edges. For x 0, width 100, no inset and text 40: 6 + (100
            // − 6 − 6 − 40)/2 = 30.
            case CENTER -> left + (getX() + width - TEXT_PADDING - left - textWidth) / 2;
            // The inset moves only LEFT and CENTER text. RIGHT text stays against the right
            // padding.
            case RIGHT -> getX() + width - TEXT_PADDING - textWidth;
        };
        // 8 is the text height used for centring, so height 20 puts the text 6 pixels down.
        graphics.drawString(font, getMessage(), textX, getY() + (height - 8) / 2, (a << 24) | 0xFFFFFF);
    }
}
