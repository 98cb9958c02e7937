// Stand-in for NeoForge's IConfigScreenFactory: the extension point that gives a mod's config screen.
package net.neoforged.neoforge.client.gui;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.IExtensionPoint;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public interface IConfigScreenFactory extends IExtensionPoint {
    Screen createScreen(Minecraft minecraft, Screen modListScreen);

    static Optional<IConfigScreenFactory> getForMod(IModInfo selectedMod) {
        return ModList.get().getModContainerById(selectedMod.getModId())
                .flatMap(container -> container.getCustomExtension(IConfigScreenFactory.class));
    }
}
