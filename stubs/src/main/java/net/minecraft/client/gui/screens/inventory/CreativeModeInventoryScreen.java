// Stand-in for Minecraft's creative inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Shows no items or tabs.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<Player> {
    public CreativeModeInventoryScreen(Player player) { super(player, Component.literal("Creative")); }
}
