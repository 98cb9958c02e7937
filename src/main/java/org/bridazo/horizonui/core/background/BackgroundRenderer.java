/*
 * Loads a named background from the resource manager and draws it full-screen through one reusable
 * texture registered under STREAM_KEY. selectBackground resets state and picks a source: the
 * bundled default image, a GIF from the background's folder decoded on a worker thread, or a
 * numbered sequence of PNG/JPEG frames. renderBackground is then called every frame. It shows a
 * loading screen while a decode runs. Otherwise it uploads the current frame only when the index
 * changed, blits it, and advances a millisecond accumulator. All state is static and shared;
 * releaseAll frees it on the render thread.
 */
package org.bridazo.horizonui.core.background;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.gif.GifDecoder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.utils.ImageUtils;

public class BackgroundRenderer {

    /**
     * Only one background texture exists at a time: ensureTexture registers the current
     * DynamicTexture under this id and blitTexture draws by it.
     */
    private static final ResourceLocation STREAM_KEY = ResourceLocation.fromNamespaceAndPath("horizonui", "bg_stream");
    private static DynamicTexture streamTexture;

    /**
     * Index into pngFrames or the decoded GIF frames; frameAccMs holds milliseconds elapsed since
     * the last advance.
     */
    private static int currentFrame = 0;
    private static float frameAccMs = 0.0F;
    private static String activeName = "default";

    private static boolean isGif = false;
    private static boolean isStatic = false;

    private static ResourceLocation[] pngFrames;
    private static GifDecoder.GifData gifData;

    private static int gifWidth, gifHeight;
    /**
     * A value of -1 means no texture is allocated; ensureTexture compares these against the
     * requested size to decide when to rebuild.
     */
    private static int texWidth = -1, texHeight = -1;

    /**
     * The decode worker writes this and the render thread reads it; while true, rendering shows a
     * loading screen and new selections are ignored.
     */
    private static volatile boolean decoding = false;
    /**
     * Index of the frame currently held in the texture, or -1 to force an upload on the next
     * render.
     */
    private static int lastUploadedFrame = -1;
    private static int lastUploadedGifFrame = -1;

    private static CompletableFuture<Void> currentDecodeTask;

    /**
     * Ignored entirely while a GIF decode is running. Names are lowercased and null or empty maps
     * to "default", so "Ocean" and "ocean" pick the same folder.
     */
    static void selectBackground(String name) {
        if (decoding) return;

        // Clears frames and upload markers but keeps the texture, which ensureTexture reuses if
        // the next source has the same size.
        releaseState();
        activeName = (name == null || name.isEmpty()) ? "default" : name.toLowerCase();
        currentFrame = 0;
        frameAccMs = 0.0F;

        if (activeName.equals("default")) {
            isStatic = true;
            isGif = false;
            gifData = null;

            pngFrames = new ResourceLocation[]{
                    ResourceLocation.fromNamespaceAndPath("horizonui", "background/default/default.png")
            };
            return;
        }

        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        // A GIF under the folder takes precedence over numbered image frames; if several exist,
        // the first one the stream yields is used.
        Optional<ResourceLocation> gifLoc = rm
                .listResources("background/" + activeName, loc -> loc.getPath().toLowerCase().endsWith(".gif"))
                .keySet().stream()
                .findFirst();

        if (gifLoc.isPresent()) {
            ResourceLocation loc = gifLoc.get();

            if (currentDecodeTask != null && !currentDecodeTask.isDone()) {
                currentDecodeTask.cancel(true);
            }

            // Decode the GIF off the render thread; a loading screen is shown meanwhile
            decoding = true;
            // Until the worker finishes, isGif stays false from releaseState, so a failed or empty
            // decode leaves nothing to draw once the loading screen ends.
            currentDecodeTask = CompletableFuture.runAsync(() -> {
                try (InputStream s = rm.getResource(loc).orElseThrow().open()) {
                    GifDecoder.GifData data = GifDecoder.decode(s);
                    if (data != null && data.frameCount() > 0) {
                        gifData = data;
                        gifWidth = data.width();
                        gifHeight = data.height();
                        isGif = true;
                        isStatic = false;
                    } else {
                        Constants.LOG.warn("GIF decode returned no frames: %s", loc);
                    }
                } catch (Exception e) {
                    Constants.LOG.error("Failed to load GIF: " + loc);
                    Constants.LOG.printStackTrace(e, "BackgroundRenderer: ", "Verbose Info");
                } finally {
                    // Cleared in finally so the loading screen ends and selections are accepted
                    // again even after an exception.
                    decoding = false;
                }
            });
        } else {
            ResourceLocation[] frames = scanFrames(activeName);
            // With no matching frames the state stays cleared and renderBackground draws nothing;
            // a single frame is treated as static, so no timer runs.
            if (frames.length > 0) {
                pngFrames = frames;
                isStatic = (frames.length == 1);
                isGif = false;
            }
        }
    }

    public static void renderBackground(GuiGraphics g, int width, int height, float delta) {
        if (decoding) {
            // Dark fill with the text centred horizontally at mid-height; integer division rounds
            // the x position down.
            g.fill(0, 0, width, height, 0xFF141416);
            String loadText = "Loading Background...";
            int textWidth = Minecraft.getInstance().font.width(loadText);
            g.drawString(Minecraft.getInstance().font, loadText, (width - textWidth) / 2, height / 2, 0xFFAAAAAA);
            return;
        }

        if (isGif)          renderGifFrame(g, width, height, delta);
        else if (pngFrames != null && pngFrames.length > 0)
                            renderPngFrame(g, width, height, delta);

    }

    private static void renderGifFrame(GuiGraphics g, int width, int height, float delta) {
        if (gifData == null) return;
        int frameCount = gifData.frameCount();
        if (frameCount == 0) return;

        ensureTexture(gifWidth, gifHeight);
        if (streamTexture == null) return;

        // GIF frames are already decoded in memory, so a changed index only needs a pixel
        // conversion and an upload.
        if (currentFrame != lastUploadedGifFrame) {
            int[] px = gifData.frames()[currentFrame];
            if (px != null) {
                uploadArgbToTexture(px, gifWidth, gifHeight);
                lastUploadedGifFrame = currentFrame;
            }
        }

        blitTexture(g, width, height);
        // Each GIF frame advances after its own delay taken from the decoded data.
        advanceFrame(frameCount, gifData.delaysMs()[currentFrame], delta);
    }

    private static void renderPngFrame(GuiGraphics g, int width, int height, float delta) {
        if (pngFrames == null || pngFrames.length == 0) return;

        // PNG frames are read from the resource manager again each time the index changes; only
        // the texture persists between frames.
        if (currentFrame != lastUploadedFrame) {
            ResourceLocation loc = pngFrames[currentFrame];
            ResourceManager rm = Minecraft.getInstance().getResourceManager();

            try {
                Optional<Resource> res = rm.getResource(loc);
                if (res.isPresent()) {
                    try (InputStream s = res.get().open();
                         NativeImage img = ImageUtils.loadNativeImage(s, loc.getPath())) {

                        // Rebuilds the texture if this frame's size differs from the previous one,
                        // then copies the decoded pixels into it.
                        ensureTexture(img.getWidth(), img.getHeight());
                        if (streamTexture != null) {
                            NativeImage tex = streamTexture.getPixels();
                            if (tex != null) {
                                tex.copyFrom(img);
                                streamTexture.upload();
                                lastUploadedFrame = currentFrame;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Constants.LOG.error("Failed to load PNG frame: " + loc);
                // Leaves the marker at -1 and skips drawing, so the same frame is retried on the
                // next render call.
                lastUploadedFrame = -1;
                return;
            }
        }

        blitTexture(g, width, height);

        if (!isStatic) {
            // The configured value is frames per second: 20 gives 1000 / 20 = 50 ms per frame.
            // Math.max turns zero or negative values into 1, giving 1000 ms.
            long frameDuration = 1000L / Math.max(1, Config.getInstance().getBackgroundFrame());
            advanceFrame(pngFrames.length, (int) frameDuration, delta);
        }
    }

    private static void ensureTexture(int w, int h) {
        // Allocates only when there is no texture or the size changed; the old one is released
        // first so the key is registered to the new texture.
        if (streamTexture == null || texWidth != w || texHeight != h) {
            releaseTexture();
            NativeImage img = new NativeImage(w, h, false);
            streamTexture = new DynamicTexture(img);
            Minecraft.getInstance().getTextureManager().register(STREAM_KEY, streamTexture);
            texWidth = w; texHeight = h;
        }
    }

    // Converts ARGB pixels to the ABGR layout used by NativeImage
    private static void uploadArgbToTexture(int[] argb, int w, int h) {
        NativeImage tex = streamTexture.getPixels();
        if (tex == null) return;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int a = (c >> 24) & 0xFF,
                        r = (c >> 16) & 0xFF,
                        green = (c >>  8) & 0xFF,
                        b =  c        & 0xFF;
                // Swaps red and blue while keeping alpha and green, so 0x80FF0000 becomes
                // 0x800000FF. Pixels are read row-major, so argb needs at least w*h entries.
                tex.setPixelRGBA(x, y, (a << 24) | (b << 16) | (green << 8) | r);
            }
        // A single upload happens after the whole frame is written.
        streamTexture.upload();
    }

    private static void blitTexture(GuiGraphics g, int width, int height) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Passing the screen size as both the region and the texture size maps the full texture
        // onto the screen, stretching it whatever the image's own size.
        g.blit(STREAM_KEY, 0, 0, 0, 0, width, height, width, height);

        RenderSystem.disableBlend();
    }

    private static void advanceFrame(int frameCount, int frameDurationMs, float delta) {
        if (frameCount <= 1) return;
        // delta is counted in 50 ms game ticks: delta 0.4 adds 20 ms, so a 100 ms frame advances
        // after five calls.
        frameAccMs += (delta * 50f);
        // At most one frame per call; leftover time stays in the accumulator, so after a long
        // stall later calls catch up one frame at a time.
        if (frameAccMs >= frameDurationMs) {
            frameAccMs -= frameDurationMs;
            currentFrame = (currentFrame + 1) % frameCount;
        }
    }

    /**
     * Returns each distinct second path segment of image or GIF resources under background,
     * lowercased; background/ocean/1.png yields "ocean". Order follows the HashSet and is
     * unsorted.
     */
    public static String[] getAvailableBackgrounds() {
        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        Set<String> found = new HashSet<>();

        rm.listResources("background", loc -> {
            String p = loc.getPath().toLowerCase();
            return p.endsWith(".png") || p.endsWith(".jpg") ||
                    p.endsWith(".jpeg") || p.endsWith(".gif");
        }).forEach((loc, res) -> {
            String[] parts = loc.getPath().split("/");
            if (parts.length >= 2) found.add(parts[1].toLowerCase());
        });

        return found.toArray(new String[0]);
    }

    public static boolean isGifBackground(String name) {
        if (name == null) return false;
        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        return !rm.listResources("background/" + name.toLowerCase(),
                loc -> loc.getPath().toLowerCase().endsWith(".gif")).isEmpty();
    }

    /**
     * Preview resource: the bundled image for "default", else the first GIF in the folder, else
     * the lowest-numbered frame; null when nothing matches or the name is null or empty.
     */
    public static ResourceLocation getThumbnailLoc(String name) {
        if (name == null || name.isEmpty()) return null;
        if (name.equals("default")) {
            return ResourceLocation.fromNamespaceAndPath("horizonui", "background/default/default.png");
        }

        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        String folder = "background/" + name.toLowerCase();

        Optional<ResourceLocation> gifLoc = rm
                .listResources(folder, loc -> loc.getPath().toLowerCase().endsWith(".gif"))
                .keySet().stream().findFirst();
        if (gifLoc.isPresent()) return gifLoc.get();

        ResourceLocation[] frames = scanFrames(name);
        return frames.length > 0 ? frames[0] : null;
    }

    public static String getActiveName() { return activeName; }
    public static boolean isUsingExtension() { return !activeName.equals("default"); }

    public static void releaseAll() {
        // Texture release runs on the render thread; calls from any other thread queue this same
        // method there and return at once.
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(BackgroundRenderer::releaseAll);
            return;
        }
        releaseState();
        releaseTexture();
    }

    /**
     * Leaves the texture and activeName untouched.
     */
    private static void releaseState() {
        pngFrames = null;
        gifData = null;
        isGif = isStatic = false;
        currentFrame = 0;
        frameAccMs = 0;
        lastUploadedFrame = -1;
        lastUploadedGifFrame = -1;
    }

    private static void releaseTexture() {
        if (streamTexture != null) {
            // Unregistered before closing; sizes reset to -1 so the next ensureTexture always
            // allocates.
            Minecraft.getInstance().getTextureManager().release(STREAM_KEY);
            streamTexture.close();
            streamTexture = null;
            texWidth = texHeight = -1;
        }
    }

    // Collects numbered image frames of a background, sorted by the number in the file name
    private static ResourceLocation[] scanFrames(String bgName) {
        ResourceManager rm = Minecraft.getInstance().getResourceManager();
        List<ResourceLocation> list = new ArrayList<>();
        String folder = "background/" + bgName.toLowerCase();

        rm.listResources(folder, loc -> {
            String p = loc.getPath().toLowerCase();
            // Only PNG and JPEG files count here; the startsWith check compares the path against
            // the lowercased folder.
            return (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg"))
                    && loc.getPath().startsWith(folder);
        }).forEach((loc, res) -> list.add(loc));

        // The sort key is every digit in the file name joined: frame_12.png and a1b2.png both give
        // 12. Names without digits, or with too many digits for an int, sort last as
        // Integer.MAX_VALUE.
        list.sort(Comparator.comparingInt(loc -> {
            String fn = loc.getPath().substring(loc.getPath().lastIndexOf('/') + 1);
            String digits = fn.replaceAll("\\D+", "");
            try { return Integer.parseInt(digits); } catch (NumberFormatException e) { return Integer.MAX_VALUE; }
        }));

        // Names without any digit are dropped, so an unnumbered image in the folder is not part of
        // the sequence.
        return list.stream()
                .filter(loc -> {
                    String fn = loc.getPath().substring(loc.getPath().lastIndexOf('/') + 1);
                    return fn.matches(".*\\d+.*");
                })
                .toArray(ResourceLocation[]::new);
    }
}
