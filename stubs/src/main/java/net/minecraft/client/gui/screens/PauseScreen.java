// Stand-in for Minecraft's pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends VanillaScreen {
    public PauseScreen(boolean showPauseMenu) { super(Component.literal("Game Menu"), null); }
}
