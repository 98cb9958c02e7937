// Stand-in for NeoForge's ModList: the game, the loader and every mod the launcher loaded.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>(List.of(
            new ModContainer("minecraft", "Minecraft"), new ModContainer("neoforge", "NeoForge")));

    public static ModList get() { return INSTANCE; }

    /** Stand-in: the launcher (or a test) adds a loaded mod. */
    public void add(ModContainer container) { mods.add(container); }

    public List<IModInfo> getMods() { return mods.stream().map(ModContainer::getModInfo).toList(); }

    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }

    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }
}
