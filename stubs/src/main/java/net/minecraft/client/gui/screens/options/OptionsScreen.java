// Stand-in for Minecraft's options menu.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends VanillaScreen {
    /**
     * The options argument is ignored here; Minecraft's options screen keeps it to edit the
     * settings.
     */
    public OptionsScreen(Screen lastScreen, Options options) { super(Component.literal("Options"), lastScreen); }
}
