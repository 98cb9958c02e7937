// Stand-in for Minecraft's death screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * Both arguments are ignored.
 */
public class DeathScreen extends VanillaScreen {
    public DeathScreen(Component causeOfDeath, boolean hardcore) { super(Component.literal("You Died!"), null); }
}
