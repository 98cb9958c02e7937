/*
 * Checks the window title that WindowTitleManager.updateTitle sets for each kind of screen, read
 * back from the test game's window. With a null screen the title comes from game state: a level
 * with an integrated server names the world, and a level with a current server names its address.
 */
package org.bridazo.horizonui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.config.screen.ConfigScreen;
import org.junit.jupiter.api.Test;

class WindowTitleManagerTest {
    /**
     * Updates the title for screen and returns what the window shows afterwards.
     */
    private static String titleFor(Screen screen) {
        WindowTitleManager.updateTitle(screen);
        return TestGame.MC.getWindow().getTitle();
    }

    @Test
    void titleFollowsTheScreenShown() {
        assertEquals("HorizonUI - Main Menu", titleFor(new net.minecraft.client.gui.screens.TitleScreen()));
        assertEquals("HorizonUI - Select World", titleFor(new SelectWorldScreen(null)));
        assertEquals("HorizonUI - Inventory", titleFor(new InventoryScreen(null)));
        // An anonymous container subclass titled Chest: container screens are named after their
        // title text.
        assertEquals("HorizonUI - Chest", titleFor(new AbstractContainerScreen<>(null, Component.literal("Chest")) {}));
        assertEquals("HorizonUI - Paused", titleFor(new PauseScreen(true)));
        assertEquals("HorizonUI Settings", titleFor(new ConfigScreen(null)));
        assertEquals("HorizonUI - Menu Screen", titleFor(new org.bridazo.horizonui.core.gui.screens.TitleScreen()));
    }

    @Test
    void inGameTitleNamesTheWorldOrServer() {
        // Game state lives in the shared TestGame.MC, so the finally block clears it and resets
        // the title for other tests.
        TestGame.MC.level = new ClientLevel();
        try {
            TestGame.MC.singleplayerServer = new IntegratedServer(() -> "My World");
            assertEquals("HorizonUI - Singleplayer (My World)", titleFor(null));

            // singleplayerServer is cleared so the multiplayer case is reached instead of the
            // singleplayer one.
            TestGame.MC.singleplayerServer = null;
            TestGame.MC.currentServer = new ServerData("", "play.example.net");
            assertEquals("HorizonUI - Multiplayer (play.example.net)", titleFor(null));
        } finally {
            TestGame.MC.level = null;
            TestGame.MC.currentServer = null;
            WindowTitleManager.reset();
        }
        assertEquals("HorizonUI", TestGame.MC.getWindow().getTitle());
    }
}
