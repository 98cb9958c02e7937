// Stand-in for Minecraft's window: a size, a GUI scale and a title printed as "[TITLE] text".
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;
    private String title = "Minecraft 1.21.1";

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Floors here; the game rounds remainders up.
     */
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }

    public void setTitle(String title) {
        this.title = title;
        System.out.println("[TITLE] " + title);
    }

    public String getTitle() { return title; }
}
