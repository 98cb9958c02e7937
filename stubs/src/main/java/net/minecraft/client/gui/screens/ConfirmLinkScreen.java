// Stand-in for Minecraft's link confirmation: the address, then Yes and No, each handed to the callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends VanillaScreen {
    private final BooleanConsumer callback;
    private final String url;

    /**
     * The trusted flag is ignored, and there is no copy button or untrusted-site warning as in the
     * game.
     */
    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.literal("Are you sure you want to open the following website?"), null);
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Yes"), b -> callback.accept(true)).bounds(width / 2 - 155, height / 2 + 20, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("No"), b -> callback.accept(false)).bounds(width / 2 + 5, height / 2 + 20, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, url, width / 2, height / 2 - 10, 0xFFFFFF55);
    }

    @Override
    public void onClose() { callback.accept(false); }
}
