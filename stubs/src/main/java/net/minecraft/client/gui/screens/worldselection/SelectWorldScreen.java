// Stand-in for Minecraft's world list.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends VanillaScreen {
    /**
     * Fixed English title; Minecraft's screen translates its title from the selectWorld.title key.
     */
    public SelectWorldScreen(Screen lastScreen) { super(Component.literal("Select World"), lastScreen); }
}
