// Stand-in for Minecraft's post-processing shader chain.
package net.minecraft.client.renderer;

public class PostChain {}
