/*
 * Accessors for the client's player and level that return null when the client is null; GameUtils
 * relies on getPlayer for its state checks.
 */
package org.bridazo.horizonui.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WorldUtils {
    // Return player entity
    public static Player getPlayer(Minecraft client) {
        return (client != null) ? client.player : null;
    }

    // Return current world instance
    public static Level getWorld(Minecraft client) {
        return (client != null) ? client.level : null;
    }
}
