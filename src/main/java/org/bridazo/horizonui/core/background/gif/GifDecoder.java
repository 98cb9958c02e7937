package org.bridazo.horizonui.core.background.gif;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.bridazo.horizonui.core.Constants;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mod-local GIF decoder. Decodes every frame of an animated GIF via the
 * standard JDK {@code javax.imageio} GIF reader and returns each frame as a
 * flat ARGB pixel array plus a per-frame delay.
 */
public class GifDecoder {
  /** Per-frame pixels (ARGB, non-premultiplied, top-left origin) + delay in ms. */
  public record GifData(int[][] frames, int[] delaysMs, int width, int height) {
    public int frameCount() { return frames.length; }
  }

  private static final int DEFAULT_DELAY_MS = 50;

  /**
   * @return decoded frames, or {@code null} if the stream is not a readable GIF.
   */
  public static GifData decode(InputStream stream) {
    try {
      Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
      if (!readers.hasNext()) {
        Constants.LOG.error("No GIF ImageReader in this JVM");
        return null;
      }

      ImageReader reader = readers.next();
      try (ImageInputStream iis = ImageIO.createImageInputStream(stream)) {
        reader.setInput(iis);
        // Passing true makes the reader scan the whole stream to count frames; zero or unknown
        // frames yields null.
        int count = reader.getNumImages(true);
        if (count <= 0) return null;

        int width = 0, height = 0, left0 = 0, top0 = 0;
        int[][] frames = new int[count][];
        int[] delays = new int[count];
        BufferedImage canvas = null;

        for (int i = 0; i < count; i++) {
          BufferedImage src = reader.read(i);
          // Later frames may cover only a sub-rectangle, placed by its offset from frame 0's.
          IIOMetadata meta = reader.getImageMetadata(i);
          IIOMetadataNode descriptor = (IIOMetadataNode) ((IIOMetadataNode) meta
              .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("ImageDescriptor").item(0);
          int left = Integer.parseInt(descriptor.getAttribute("imageLeftPosition"));
          int top = Integer.parseInt(descriptor.getAttribute("imageTopPosition"));
          // Size comes from frame 0 only; every frame is drawn over the one before on a canvas of that size.
          if (i == 0) {
            width = src.getWidth(); height = src.getHeight(); left0 = left; top0 = top;
            canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
          }
          Graphics2D g = canvas.createGraphics();
          g.drawImage(src, left - left0, top - top0, null);
          g.dispose();

          // getRGB returns non-premultiplied ARGB ints regardless of the image type.
          int[] pixels = new int[width * height];
          canvas.getRGB(0, 0, width, height, pixels, 0, width);
          frames[i] = pixels;
          delays[i] = readDelay(meta);
          // Each decoded frame's image buffers are released once its pixels are copied out,
          // keeping only the int arrays.
          src.flush();
        }

        return new GifData(frames, delays, width, height);
      } finally {
        reader.dispose();
      }
    } catch (Exception e) {
      Constants.LOG.error("GIF decode failed");
      Constants.LOG.printStackTrace(e, "GifDecoder: ", "Verbose Info");
      return null;
    }
  }

  /** Read the GCE {@code delayTime} (centiseconds) from frame metadata, in ms. */
  private static int readDelay(IIOMetadata meta) {
    if (meta == null) return DEFAULT_DELAY_MS;
    try {
      Node root = meta.getAsTree("javax_imageio_gif_image_1.0");
      NodeList children = root.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node child = children.item(i);
        if ("GraphicControlExtension".equals(child.getNodeName())) {
          NamedNodeMap attrs = child.getAttributes();
          Node delay = attrs.getNamedItem("delayTime");
          if (delay != null) {
            // delayTime is in hundredths of a second: 4 becomes 40 ms.
            int centis = Integer.parseInt(delay.getNodeValue());
            // Some encoders store 0 meaning "play as fast as possible"; force a floor.
            return centis <= 1 ? 100 : centis * 10;
          }
        }
      }
    } catch (Exception ignored) {}
    // Used when metadata is absent, has no GraphicControlExtension, or cannot be parsed.
    return DEFAULT_DELAY_MS;
  }
}
