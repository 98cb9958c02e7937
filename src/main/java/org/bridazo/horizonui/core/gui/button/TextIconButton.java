/*
 * Places an icon, scaled from its base size, inside the left edge of a TextButton. The text is
 * pushed right by the icon's width plus a gap.
 */
package org.bridazo.horizonui.core.gui.button;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A TextButton with an icon at its left edge, centred vertically; the text starts after it.
 */
public class TextIconButton extends TextButton {
    private final ResourceLocation icon;
    private final float iconScale;
    private final int iconSize;

    public TextIconButton(int x, int y, int width, int height, Component message, OnPress onPress, TextAlign textAlign,
                          ResourceLocation icon, float iconScale, int iconSize) {
        super(x, y, width, height, message, onPress, textAlign);
        this.icon = icon;
        this.iconScale = iconScale;
        this.iconSize = iconSize;
    }

    private int scaledIconSize() {
        // The result is rounded: a 16 pixel icon at scale 0.75 becomes 12.
        return Math.round(iconSize * iconScale);
    }

    @Override
    protected int textInset() {
        // Adds a 4 pixel gap after the icon. With a 12 pixel icon, the text starts 6 + 12 + 4 = 22
        // pixels in.
        return scaledIconSize() + 4;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The panel and text are drawn first, so the icon is painted on top of the panel.
        super.renderWidget(graphics, mouseX, mouseY, delta);
        int size = scaledIconSize();
        graphics.blit(icon, getX() + 4, getY() + (height - size) / 2, 0, 0, size, size, size, size);
    }
}
