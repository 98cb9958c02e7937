package org.bridazo.horizonui.core.background.cache;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.utils.ImageUtils;

/**
 * Holds one DynamicTexture per flattened key; entries stay until clear() releases them from the
 * texture manager and closes them.
 */
public class BackgroundCache {
  private static final Map<ResourceLocation, DynamicTexture> textureCache = new HashMap<>();

  /**
   * Cache key used for registered textures.
   * <p>
   * 
   * To avoid collisions between different namespaces (e.g. same path in two namespaces),
   * we map every registration to a stable key under {@code horizonui:extension_bg/...}.
   */
  private static ResourceLocation toCacheKey(ResourceLocation location) {
    // Flatten namespace+path into a single filename-like path.
    return ResourceLocation.fromNamespaceAndPath("horizonui", "extension_bg/" + location.getNamespace() + "_" + location.getPath().replace('/', '_'));
  }

  /**
   * Register a texture by its resource location.
   * @param location Texture resource path (e.g. "horizonui", "textures/gui/backgrounds/static ui.png")
   * @return The registered texture cache key
   */
  public static ResourceLocation registerTexture(ResourceLocation location) {
    // Null locations and paths ImageUtils does not accept are rejected before any key is built.
    if (location == null || !ImageUtils.isSupportedFormat(location.getPath())) {
      return null;
    }

    ResourceLocation key = toCacheKey(location);
    if (textureCache.containsKey(key)) {
      return key;
    }

    // Texture upload must happen on the render thread; off-thread callers get null now and the
    // load is queued, so a later call finds the key cached.
    if (!RenderSystem.isOnRenderThread()) {
      RenderSystem.recordRenderCall(() -> registerTexture(location));
      return null;
    }

      try {
        Optional<Resource> resourceOpt = Minecraft.getInstance()
            .getResourceManager()
            .getResource(location);

        if (resourceOpt.isEmpty()) {
          return null;
        }

        NativeImage img;
        try (InputStream imageStream = resourceOpt.get().open()) {
          // GIFs are checked by lower-cased suffix, so "BG.GIF" also takes the first-frame path
          // instead of the generic loader.
          if (location.getPath().toLowerCase().endsWith(".gif")) {
            img = extractFirstGifFrame(imageStream);
          } else {
            img = ImageUtils.loadNativeImage(imageStream, location.getPath());
          }
        }

        if (img == null) {
          return null;
        }

        DynamicTexture texture = new DynamicTexture(img);
        // Registered under the flattened key, not the original location, so the same path in two
        // namespaces gets two textures.
        Minecraft.getInstance().getTextureManager().register(key, texture);
        textureCache.put(key, texture);
        return key;
      } catch (Exception e) {
        Constants.LOG.error("Failed to load thumbnail texture for: " + location);
        return null;
      }
  }

  /**
   * Extract the first frame of a GIF as a NativeImage.
   * <p>
   * 
   * Uses ImageIO to decode the GIF and converts to MC's ABGR pixel format.
   */
  private static NativeImage extractFirstGifFrame(InputStream stream) throws Exception {
    Iterator<ImageReader> readers =
        ImageIO.getImageReadersByFormatName("gif");
    if (!readers.hasNext()) return null;

    ImageReader reader = readers.next();
    try (ImageInputStream iis =
        ImageIO.createImageInputStream(stream)) {
      reader.setInput(iis);
      // Only frame 0 is decoded; later frames of an animated GIF are never read.
      BufferedImage src = reader.read(0);
      if (src == null) return null;

      int width = src.getWidth();
      int height = src.getHeight();
      NativeImage img = new NativeImage(width, height, true);
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          int argb = src.getRGB(x, y);
          int a = (argb >> 24) & 0xFF;
          int r = (argb >> 16) & 0xFF;
          int g = (argb >> 8) & 0xFF;
          int b = argb & 0xFF;
          // ImageIO gives ARGB while NativeImage stores ABGR, so red and blue swap: 0x80FF0000
          // (half-transparent red) becomes 0x800000FF.
          int abgr = (a << 24) | (b << 16) | (g << 8) | r;
          img.setPixelRGBA(x, y, abgr);
        }
      }
      return img;
    } finally {
      // The reader is disposed even when decoding throws, so its native state does not pile up
      // across calls.
      reader.dispose();
    }
  }

  /**
   * Get or register a texture resource and return its cached location.
   * @param location Resource location
   * @return Cached entry location, or null if not found
   */
  public static ResourceLocation getRegisterTexture(ResourceLocation location) {
    // Returns the key straight away when cached; otherwise defers to registerTexture, which
    // returns null off the render thread or on any load failure.
    ResourceLocation key = toCacheKey(location);
    if (textureCache.containsKey(key)) {
      return key;
    }

    ResourceLocation registered = registerTexture(location);
    return registered != null ? key : null;
  }

  /**
   * Release all cached textures.
   */
  public static void clear() {
    // Releasing textures touches GPU state, so off-thread calls are queued and return before
    // anything is freed.
    if (!RenderSystem.isOnRenderThread()) {
      RenderSystem.recordRenderCall(BackgroundCache::clear);
      return;
    }

    Minecraft mc = Minecraft.getInstance();
    for (var entry : textureCache.entrySet()) {
      mc.getTextureManager().release(entry.getKey());
      entry.getValue().close();
    }
    // Emptied after every texture is released and closed, so later lookups reload instead of
    // returning freed textures.
    textureCache.clear();
  }
}
