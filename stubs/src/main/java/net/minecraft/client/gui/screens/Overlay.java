// Stand-in for Minecraft's Overlay: something drawn over the screen.
package net.minecraft.client.gui.screens;

public abstract class Overlay {}
