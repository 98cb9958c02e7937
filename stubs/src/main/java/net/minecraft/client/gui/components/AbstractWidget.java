// Stand-in for Minecraft's AbstractWidget: a rectangle with a message that renders and takes mouse and key events.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    public boolean active = true;
    public boolean visible = true;
    /**
     * Kept but not applied when drawing, whereas the game fades widgets by it.
     */
    protected float alpha = 1.0F;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public final void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // Unlike the game, hover here also needs the widget active, so a disabled widget never
        // shows as hovered.
        isHovered = isMouseOver(mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setPosition(int x, int y) { setX(x); setY(y); }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public boolean isHovered() { return isHovered; }
    public boolean isActive() { return visible && active; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return isActive() && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onClick(double mouseX, double mouseY) {}
    public void onRelease(double mouseX, double mouseY) {}

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        onRelease(mouseX, mouseY);
        return true;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
}
