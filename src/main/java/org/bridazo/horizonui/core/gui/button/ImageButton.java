/*
 * Draws a button from a texture, and its label component serves as the tooltip shown on hover.
 */
package org.bridazo.horizonui.core.gui.button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A clickable image that lightens on hover and shows its tooltip.
 */
public class ImageButton extends Button {
    private final ResourceLocation texture;

    public ImageButton(int x, int y, int width, int height, ResourceLocation texture, OnPress onPress, Component tooltip) {
        super(x, y, width, height, tooltip, onPress, DEFAULT_NARRATION);
        this.texture = texture;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Passing width and height as the texture size maps the whole image onto the button,
        // whatever its pixel size.
        graphics.blit(texture, getX(), getY(), 0, 0, width, height, width, height);
        if (isHovered()) {
            // A white overlay whose alpha scales with the widget's own: 0x30 (48 of 255) when
            // fully visible, 24 at half alpha.
            graphics.fill(getX(), getY(), getX() + width, getY() + height, ((int) (alpha * 0x30) << 24) | 0xFFFFFF);
            graphics.renderTooltip(Minecraft.getInstance().font, getMessage(), mouseX, mouseY);
        }
    }
}
