// Stand-in for Minecraft's DynamicTexture: a NativeImage that is uploaded on demand.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    public NativeImage getPixels() { return pixels; }

    /**
     * Copies the pixels into a Java image with red and blue swapped, where Minecraft's upload
     * sends them to the GPU.
     */
    public void upload() {
        if (pixels == null) return;
        BufferedImage image = new BufferedImage(pixels.getWidth(), pixels.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < pixels.getHeight(); y++)
            for (int x = 0; x < pixels.getWidth(); x++) image.setRGB(x, y, NativeImage.swapRedBlue(pixels.getPixelRGBA(x, y)));
        uploaded = image;
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
        super.close();
    }
}
