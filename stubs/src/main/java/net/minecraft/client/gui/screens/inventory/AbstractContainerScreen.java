// Stand-in for Minecraft's container screens (chests, furnaces and the like).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerScreen<T> extends VanillaScreen {
    protected final T menu;

    public AbstractContainerScreen(T menu, Component title) {
        super(title, null);
        this.menu = menu;
    }
}
