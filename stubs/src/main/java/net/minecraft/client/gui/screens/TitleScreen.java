// Stand-in for Minecraft's own title screen, which the mod replaces.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A plain background and title, without panorama or menu buttons.
 */
public class TitleScreen extends VanillaScreen {
    public TitleScreen() { super(Component.literal("Minecraft"), null); }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
