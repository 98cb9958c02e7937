// Stand-in for Minecraft's survival inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Shows no slots or model.
 */
public class InventoryScreen extends AbstractContainerScreen<Player> {
    public InventoryScreen(Player player) { super(player, Component.literal("Crafting")); }
}
