package org.bridazo.horizonui.utils;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

/**
 * Short access to NeoForge's mod list and to the game client.
 */
public class ModUtils {
    // Check whether a mod with this id is loaded
    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    // Return Minecraft Client instance
    public static Minecraft getMinecraft() {
        return Minecraft.getInstance();
    }
}
