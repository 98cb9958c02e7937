/*
 * Decodes an image stream into a NativeImage, choosing the decoder by file extension, and offers
 * extension checks for callers deciding what to load. Paths ending in .png, in any case, go to
 * NativeImage.read. Everything else, including a null path, is read fully into native memory,
 * decoded with STB and copied pixel by pixel. The returned image is not closed here, so the caller
 * owns it.
 */
package org.bridazo.horizonui.utils;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;

public class ImageUtils {

    /**
     * Load NativeImage from InputStream
     */
    public static NativeImage loadNativeImage(InputStream inputStream, String path) throws Exception {
        // For PNG files, use Minecraft's built-in PNG decoder
        if (path != null && path.toLowerCase().endsWith(".png")) {
            try {
                return NativeImage.read(inputStream);
            } catch (IOException e) {
                throw new IOException("Failed to load PNG: " + path, e);
            }
        }

        // For JPEG files and others, use STBImage directly
        byte[] data = inputStream.readAllBytes();
        ByteBuffer buffer = null;
        ByteBuffer imageBuffer = null;

        try {
            // STB reads from a direct off-heap buffer, so the heap array is copied into one. flip
            // sets the limit to the data length, so STB sees exactly those bytes.
            buffer = MemoryUtil.memAlloc(data.length);
            buffer.put(data).flip();

            IntBuffer widthBuffer = MemoryUtil.memAllocInt(1);
            IntBuffer heightBuffer = MemoryUtil.memAllocInt(1);
            IntBuffer channelsBuffer = MemoryUtil.memAllocInt(1);

            try {
                // Requesting 4 channels makes STB output RGBA whatever the source has. That lets
                // the copy loop always step 4 bytes per pixel, row by row.
                imageBuffer = STBImage.stbi_load_from_memory(buffer, widthBuffer, heightBuffer, channelsBuffer, 4);

                if (imageBuffer == null) {
                    throw new IOException("STB decode failed: " + STBImage.stbi_failure_reason());
                }

                int w = widthBuffer.get(0);
                int h = heightBuffer.get(0);

                NativeImage image = new NativeImage(w, h, true);

                // Copy data to NativeImage with proper byte order
                int offset = 0;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // STB outputs RGBA
                        int r = imageBuffer.get(offset++) & 0xFF;
                        int g = imageBuffer.get(offset++) & 0xFF;
                        int b = imageBuffer.get(offset++) & 0xFF;
                        int a = imageBuffer.get(offset++) & 0xFF;

                        // NativeImage expects ABGR format
                        int color = (a << 24) | (b << 16) | (g << 8) | r;
                        image.setPixelRGBA(x, y, color);
                    }
                }

                return image;
            } finally {
                MemoryUtil.memFree(widthBuffer);
                MemoryUtil.memFree(heightBuffer);
                MemoryUtil.memFree(channelsBuffer);
            }
        } finally {
            // The outer finally frees the STB result and the copied input on every exit, including
            // a decode failure. The inner finally frees the three size buffers.
            if (imageBuffer != null) {
                STBImage.stbi_image_free(imageBuffer);
            }
            if (buffer != null) {
                MemoryUtil.memFree(buffer);
            }
        }
    }

    /**
     * Check if file format is supported
     */
    public static boolean isSupportedFormat(String path) {
        if (path == null || path.isEmpty()) return false;

        String lowerPath = path.toLowerCase();
        // Only the suffix is checked, case-insensitively, not the file's content.
        return lowerPath.endsWith(".png") ||
                lowerPath.endsWith(".jpg") ||
                lowerPath.endsWith(".jpeg") ||
                lowerPath.endsWith(".gif");
    }

    /**
     * Check if format is GIF
     */
    public static boolean isGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /**
     * Check if format is PNG
     */
    public static boolean isPNG(String path) {
        return path != null && path.toLowerCase().endsWith(".png");
    }
}
