/*
 * Keeps the game window's title in step with what the player sees: a label for known menus, or
 * singleplayer/multiplayer with a world or server name when in a world with no screen open.
 * updateTitle, updateInGameTitle, forceUpdate and reset each build a string and pass it to
 * setTitle. setTitle remembers the last title in static state and writes to the window only when
 * it changes. All state is static and shared by every caller.
 */
package org.bridazo.horizonui.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;

public class WindowTitleManager {
    private static final String BASE_TITLE = "HorizonUI";
    /**
     * Null until the first title is set, since the window starts with the game's own title.
     */
    private static String currentTitle = null;
    /**
     * Holds the last non-empty world name read from the integrated server. It is returned when a
     * fresh read fails and stays empty until the first successful read.
     */
    private static String lastKnownWorld = "";
    private static boolean isMultiplayer = false;

    /**
     * Update window title based on current context
     */
    public static void updateTitle(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        String newTitle = BASE_TITLE;

        // A null screen with no loaded level keeps the bare BASE_TITLE.
        if (screen == null) {
            // In-game or loading
            if (mc.level != null) {
                newTitle = getInGameTitle(mc);
            }
        } else {
            // In menu/screen
            newTitle = getScreenTitle(screen);
        }

        setTitle(newTitle);
    }

    /**
     * Update in-game title (when no screen is open)
     */
    public static void updateInGameTitle() {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing while a screen is open, so it never overwrites a menu title set by
        // updateTitle.
        if (mc.level != null && mc.screen == null) {
            String newTitle = getInGameTitle(mc);
            setTitle(newTitle);
        }
    }

    /**
     * Force update title from the current screen
     */
    public static void forceUpdate() {
        Minecraft mc = Minecraft.getInstance();
        updateTitle(mc.screen);
    }

    /**
     * Reset title to base title
     */
    public static void reset() {
        setTitle(BASE_TITLE);
    }

    private static String getInGameTitle(Minecraft mc) {
        ClientLevel level = mc.level;
        if (level == null) return BASE_TITLE;

        // Multiplayer is decided afresh on each call: any world not run by this client's
        // integrated server counts as multiplayer. For a singleplayer world named New World the
        // result is "HorizonUI - Singleplayer (New World)". An empty name drops the part in
        // parentheses.
        boolean isCurrentlyMultiplayer = !mc.isLocalServer();

        if (isCurrentlyMultiplayer) {
            String serverName = getServerName(mc);
            return BASE_TITLE + " - Multiplayer" + (serverName.isEmpty() ? "" : " (" + serverName + ")");
        } else {
            String worldName = getWorldName(mc);
            return BASE_TITLE + " - Singleplayer" + (worldName.isEmpty() ? "" : " (" + worldName + ")");
        }
    }

    /**
     * Branches are tested in order and the first match wins. The InventoryScreen and
     * CreativeModeInventoryScreen tests must stay ahead of AbstractContainerScreen so those
     * screens keep their own labels.
     */
    private static String getScreenTitle(Screen screen) {
        // Main Menu
        if (screen instanceof TitleScreen) {
            return BASE_TITLE + " - Main Menu";
        }

        // World Selection
        if (screen instanceof SelectWorldScreen) {
            return BASE_TITLE + " - Select World";
        }

        // Multiplayer Menu
        if (screen instanceof JoinMultiplayerScreen) {
            return BASE_TITLE + " - Multiplayer";
        }

        // Options
        if (screen instanceof OptionsScreen) {
            return BASE_TITLE + " - Options";
        }

        // Inventory
        if (screen instanceof InventoryScreen) {
            return BASE_TITLE + " - Inventory";
        }

        // Creative Inventory
        if (screen instanceof CreativeModeInventoryScreen) {
            return BASE_TITLE + " - Creative Inventory";
        }

        // Container Screens (Chest, Furnace, etc.)
        if (screen instanceof AbstractContainerScreen) {
            // Containers take their label from the screen's own title text, so a screen titled
            // Furnace gives "HorizonUI - Furnace".
            String containerTitle = getContainerTitle(
                    (AbstractContainerScreen<?>) screen
            );
            return BASE_TITLE + " - " + containerTitle;
        }

        // Pause Menu
        if (screen instanceof PauseScreen) {
            return BASE_TITLE + " - Paused";
        }

        // Death Screen
        if (screen instanceof DeathScreen) {
            return BASE_TITLE + " - You Died!";
        }

        // Loading Screen
        if (screen instanceof LevelLoadingScreen ||
                screen instanceof ReceivingLevelScreen) {
            return BASE_TITLE + " - Loading...";
        }

        // Generic screen
        if (!screen.getTitle().getString().isEmpty()) {
            String screenTitle = screen.getTitle().getString();
            // Prevent double "HorizonUI" in title
            if (screenTitle.contains(BASE_TITLE)) {
                return screenTitle;
            }
            return BASE_TITLE + " - " + screenTitle;
        }

        // A screen with an empty title falls back to the bare base title.
        return BASE_TITLE;
    }

    private static String getContainerTitle(AbstractContainerScreen<?> screen) {
        return screen.getTitle().getString();
    }

    private static String getWorldName(Minecraft mc) {
        try {
            // Try to get from integrated server
                assert mc.getSingleplayerServer() != null;
                // Any Exception while reading the name, like an empty name, leads to the
                // lastKnownWorld fallback. A non-empty name also refreshes lastKnownWorld.
                String levelName = mc.getSingleplayerServer().getWorldData().getLevelName();
                if (!levelName.isEmpty()) {
                    lastKnownWorld = levelName;
                    return levelName;
                }
        } catch (Exception e) {
            // Fallback to last known world
        }
        return lastKnownWorld;
    }

    private static String getServerName(Minecraft mc) {
        try {
            // Try to get from current server
            if (mc.getCurrentServer() == null) return "";
            // The server entry's display name is preferred, then its address. A missing entry,
            // empty values or any exception give an empty string, which getInGameTitle shows as no
            // suffix.
            String name = mc.getCurrentServer().name;
            if (!name.isEmpty()) {
                return name;
            }

            // Try to get server IP
            String ip = mc.getCurrentServer().ip;
            if (!ip.isEmpty()) {
                return ip;
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    private static void setTitle(String title) {
        // Null titles are ignored, and an unchanged title skips the window call, so repeated
        // updates cost only a string comparison.
        if (title != null && !title.equals(currentTitle)) {
            currentTitle = title;
            Minecraft mc = Minecraft.getInstance();
            mc.getWindow().setTitle(title);
        }
    }

    /**
     * Get current title
     */
    public static String getCurrentTitle() {
        return currentTitle;
    }

    /**
     * Get base title
     */
    public static String getBaseTitle() {
        return BASE_TITLE;
    }

    public static boolean isIsMultiplayer() {
        return isMultiplayer;
    }

    public static void setIsMultiplayer(boolean isMultiplayer) {
        WindowTitleManager.isMultiplayer = isMultiplayer;
    }
}
