// Stand-in for Minecraft's WorldData: the world's name.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
