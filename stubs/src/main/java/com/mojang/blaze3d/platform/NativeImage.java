// Stand-in for Minecraft's NativeImage: pixels kept in an int array (ABGR, as the game stores them).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored; the array is always zeroed, unlike the game when it is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage src = ImageIO.read(stream);
        if (src == null) throw new IOException("Bad PNG file");
        NativeImage image = new NativeImage(src.getWidth(), src.getHeight(), false);
        for (int y = 0; y < image.height; y++)
            for (int x = 0; x < image.width; x++) image.setPixelRGBA(x, y, swapRedBlue(src.getRGB(x, y)));
        return image;
    }

    /** Swaps the red and blue bytes, turning ARGB into ABGR and back. */
    public static int swapRedBlue(int c) {
        return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /**
     * Unlike the game, no bounds check: an x past the width reads the next row.
     */
    public int getPixelRGBA(int x, int y) { return pixels[y * width + x]; }

    public void setPixelRGBA(int x, int y, int abgr) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        pixels[y * width + x] = abgr;
    }

    public void copyFrom(NativeImage other) {
        if (other.width != width || other.height != height)
            throw new IllegalArgumentException("Image formats don't match.");
        System.arraycopy(other.pixels, 0, pixels, 0, pixels.length);
    }

    @Override
    public void close() { pixels = null; }
}
