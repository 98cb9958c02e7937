// Stand-in for Minecraft's world loading screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends VanillaScreen {
    public LevelLoadingScreen() { super(Component.literal("Loading world"), null); }
}
