// Stand-in for Minecraft's Realms screen.
package com.mojang.realmsclient;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;

/**
 * Just a title, with no Realms list or buttons.
 */
public class RealmsMainScreen extends VanillaScreen {
    public RealmsMainScreen(Screen lastScreen) { super(Component.literal("Minecraft Realms"), lastScreen); }
}
