/*
 * Static accessors for the client, its user session, player and open screen, plus two state checks
 * built on them. Each no-argument overload fetches the client through ModUtils.getMinecraft and
 * passes it to the matching Minecraft-taking overload, which does the work. The screen, session
 * and player lookups return null for a null client.
 */
package org.bridazo.horizonui.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class GameUtils {
    // Return Minecraft Client instance
    public static Minecraft getMinecraft() {
        return ModUtils.getMinecraft();
    }

    // Return player entity
    public static Player getPlayer() {
        return WorldUtils.getPlayer(getMinecraft());
    }

    // Return session object
    public static User getSession(Minecraft client) {
        return (client != null) ? client.getUser() : null;
    }

    public static User getSession() {
        return getSession(getMinecraft());
    }

    // Return player's username
    public static String getUsername(Minecraft client) {
        // Requires a non-null client: getSession returns null for a null client, and getName is
        // then called on that result directly. getUuid has the same requirement.
        return getSession(client).getName();
    }

    public static String getUsername() {
        return getUsername(getMinecraft());
    }

    // Return player's UUID
    public static String getUuid(Minecraft client) {
        return getSession(client).getProfileId().toString();
    }

    public static String getUuid() {
        return getUuid(getMinecraft());
    }

    // Return current active screen
    public static Screen getCurrentScreen(Minecraft client) {
        return (client != null) ? client.screen : null;
    }

    public static Screen getCurrentScreen() {
        return getCurrentScreen(getMinecraft());
    }

    // Check if game window is currently focused by player
    public static boolean isFocused(Minecraft client) {
        Screen screen = getCurrentScreen(client);
        // True only when a screen is open and it either has a focused child or a player exists.
        // With no screen open, the result is false even inside a world.
        return screen != null && (screen.getFocused() != null
                || WorldUtils.getPlayer(client) != null);
    }

    public static boolean isFocused() {
        return isFocused(getMinecraft());
    }

    // Check if game is currently open and loaded
    public static boolean isLoaded(Minecraft client) {
        // A null client gives false without throwing. The screen test fails first, so getOverlay
        // is skipped, and getPlayer(null) returns null.
        return (getCurrentScreen(client) != null && !(client.getOverlay() instanceof LoadingOverlay))
                || WorldUtils.getPlayer(client) != null;
    }

    public static boolean isLoaded() {
        return isLoaded(getMinecraft());
    }
}
