// Stand-in for Minecraft's terrain loading screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends VanillaScreen {
    public ReceivingLevelScreen() { super(Component.literal("Loading terrain..."), null); }
}
