// Stand-in for Minecraft's own title screen, which the mod replaces.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends VanillaScreen {
    public TitleScreen() { super(Component.literal("Minecraft"), null); }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
