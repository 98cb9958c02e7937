// Part of the stand-ins: what the game's own screens share here, a title over the menu background and Esc
// back to the screen they came from.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class VanillaScreen extends Screen {
    protected final Screen lastScreen;

    protected VanillaScreen(Component title, Screen lastScreen) {
        super(title);
        this.lastScreen = lastScreen;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }
}
