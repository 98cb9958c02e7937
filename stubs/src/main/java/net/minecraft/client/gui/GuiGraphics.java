// Stand-in for Minecraft's GuiGraphics: draws with Java2D into an image of the GUI-scaled window.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) { this.image = image; }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }

    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        g.setTransform(pose.transform());
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        Graphics2D g = graphics();
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.dispose();
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        String plain = ChatFormatting.stripFormatting(text);
        // As in the game, a colour with (almost) no alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Graphics2D g = graphics();
        g.setFont(font.awtFont);
        g.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
        g.drawString(plain, x + 1, y + 9);
        g.setColor(new Color(color, true));
        g.drawString(plain, x, y + 8);
        g.dispose();
        return x + font.width(plain) + 1;
    }

    /**
     * Only the top style's colour is used here, while the game also applies other styling and the
     * styles of sibling parts.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        Integer styled = text.getStyle().getColor();
        return drawString(font, text.getString(), x, y, styled == null ? color : (color & 0xFF000000) | styled);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    /** Draws the region (u, v, width, height) of a texture of the given size at (x, y), tinted by the shader colour's alpha. */
    public void blit(ResourceLocation atlas, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(atlas);
        BufferedImage src = texture.getUploadedImage();
        if (src == null || width <= 0 || height <= 0) return;
        float sx = (float) src.getWidth() / textureWidth, sy = (float) src.getHeight() / textureHeight;
        Graphics2D g = graphics();
        // Only the shader colour's alpha is applied, as an opacity, whereas the game also tints by
        // its red, green and blue.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, RenderSystem.getShaderColor()[3]))));
        g.drawImage(src, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
        g.dispose();
    }

    /**
     * A flat purple frame stands in for the game's gradient border, and the box is only nudged to
     * stay on screen, never flipped to the cursor's left as in the game.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int w = font.width(text.getString()) + 6, h = font.lineHeight + 6;
        int x = Math.min(mouseX + 12, guiWidth() - w - 2), y = Math.max(2, Math.min(mouseY - 12, guiHeight() - h - 2));
        pose.pushPose();
        fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xF0100010);
        fill(x, y, x + w, y + h, 0xFF2A0A5A);
        fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xF0100010);
        drawString(font, text, x + 3, y + 3, 0xFFFFFFFF);
        pose.popPose();
    }
}
