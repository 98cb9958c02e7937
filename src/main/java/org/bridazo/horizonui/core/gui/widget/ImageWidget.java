/*
 * Draws a texture over the widget's bounds, with a tooltip on hover when one is given. It declines
 * every click, so it never handles a mouse press.
 */
package org.bridazo.horizonui.core.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * An image stretched over the widget, with a tooltip on hover when one is given. It takes no clicks.
 */
public class ImageWidget extends AbstractWidget {
    private final ResourceLocation texture;
    private final Component tooltip;

    public ImageWidget(int x, int y, int width, int height, ResourceLocation texture) {
        this(x, y, width, height, texture, null);
    }

    public ImageWidget(int x, int y, int width, int height, ResourceLocation texture, Component tooltip) {
        // Without a tooltip, the widget's message is an empty literal instead of null. The tooltip
        // field stays null, which turns the hover text off.
        super(x, y, width, height, tooltip == null ? Component.literal("") : tooltip);
        this.texture = texture;
        this.tooltip = tooltip;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The texture size is given as the widget size, so the whole image is scaled into the
        // widget.
        graphics.blit(texture, getX(), getY(), 0, 0, width, height, width, height);
        if (tooltip != null && isHovered()) {
            graphics.renderTooltip(Minecraft.getInstance().font, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returning false leaves the click unhandled for whatever handles it next.
        return false;
    }
}
