// Stand-in for Minecraft's Level: a world exists.
package net.minecraft.world.level;

public abstract class Level {}
