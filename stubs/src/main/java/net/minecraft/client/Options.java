// Stand-in for Minecraft's Options: handed to the options screen, nothing read here.
package net.minecraft.client;

public class Options {}
