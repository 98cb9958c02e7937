// Stand-in for Minecraft's server list.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;

/**
 * Fixed English title; Minecraft's screen translates its title from the multiplayer.title key.
 */
public class JoinMultiplayerScreen extends VanillaScreen {
    public JoinMultiplayerScreen(Screen lastScreen) { super(Component.literal("Play Multiplayer"), lastScreen); }
}
