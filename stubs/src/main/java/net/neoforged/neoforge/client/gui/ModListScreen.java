// Stand-in for NeoForge's mod list: one row a loaded mod (click to select), Config opens the selected mod's
// registered config screen, Done goes back.
package net.neoforged.neoforge.client.gui;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VanillaScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModListScreen extends VanillaScreen {
    private static final int ROW_HEIGHT = 14;
    private List<IModInfo> mods;
    private IModInfo selected;
    private Button configButton;

    public ModListScreen(Screen parentScreen) { super(Component.literal("Mods"), parentScreen); }

    @Override
    protected void init() {
        mods = ModList.get().getMods();
        configButton = addRenderableWidget(Button.builder(Component.literal("Config"), b -> openConfig()).bounds(10, height - 30, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width - 110, height - 30, 100, 20).build());
        select(selected);
    }

    private void select(IModInfo mod) {
        selected = mod;
        configButton.active = mod != null && IConfigScreenFactory.getForMod(mod).isPresent();
    }

    private void openConfig() {
        Optional<IConfigScreenFactory> factory = IConfigScreenFactory.getForMod(selected);
        factory.ifPresent(f -> minecraft.setScreen(f.createScreen(minecraft, this)));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        for (int i = 0; i < mods.size(); i++) {
            int y = 40 + i * ROW_HEIGHT;
            if (mods.get(i) == selected) graphics.fill(10, y - 2, 160, y + ROW_HEIGHT - 2, 0xFF505050);
            graphics.drawString(font, mods.get(i).getDisplayName(), 14, y, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int row = (int) Math.floor((mouseY - 38) / ROW_HEIGHT);
        if (mouseX >= 10 && mouseX < 160 && mouseY >= 38 && row < mods.size()) {
            select(mods.get(row));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
