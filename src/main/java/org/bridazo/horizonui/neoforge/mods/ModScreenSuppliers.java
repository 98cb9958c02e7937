/*
 * Gives shared code NeoForge's mod list screen, built with the given screen as the one to return
 * to.
 */
package org.bridazo.horizonui.neoforge.mods;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.bridazo.horizonui.core.Constants;

public class ModScreenSuppliers implements Constants.ModScreenSupplier {
    @Override
    public Screen getModListScreen(Screen parentScreen) {
        return new ModListScreen(parentScreen);
    }
}
