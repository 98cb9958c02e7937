// Stand-in for Minecraft's Player: a player exists.
package net.minecraft.world.entity.player;

public class Player {}
