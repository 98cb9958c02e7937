// Stand-in for Minecraft's TextureManager: registered textures, and a location not registered loaded from
// the resource manager on first use (the purple and black missing texture when there is no such file).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) { this.resourceManager = resourceManager; }

    public void register(ResourceLocation location, AbstractTexture texture) { byPath.put(location, texture); }

    public void release(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) texture.close();
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        return byPath.computeIfAbsent(location, this::load);
    }

    private AbstractTexture load(ResourceLocation location) {
        Optional<Resource> resource = resourceManager.getResource(location);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().open()) {
                // Reads the whole file at once into a dynamic texture, where Minecraft registers a
                // SimpleTexture for the location.
                return new DynamicTexture(NativeImage.read(in));
            } catch (Exception e) {
                System.err.println("Failed to load texture: " + location + " (" + e.getMessage() + ")");
            }
        }
        // A 2×2 checker, where Minecraft's missing texture is 16×16 in 8×8 squares.
        NativeImage missing = new NativeImage(2, 2, false);
        for (int i = 0; i < 4; i++) missing.setPixelRGBA(i % 2, i / 2, (i == 0 || i == 3) ? 0xFFF800F8 : 0xFF000000);
        return new DynamicTexture(missing);
    }
}
