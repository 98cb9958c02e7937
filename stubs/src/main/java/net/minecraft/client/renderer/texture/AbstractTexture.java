// Stand-in for Minecraft's AbstractTexture: what was last uploaded is kept as an image for GuiGraphics to draw.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public abstract class AbstractTexture implements AutoCloseable {
    protected BufferedImage uploaded;

    /** The pixels as last uploaded ("on the GPU"), or null. */
    public BufferedImage getUploadedImage() { return uploaded; }

    @Override
    public void close() { uploaded = null; }
}
