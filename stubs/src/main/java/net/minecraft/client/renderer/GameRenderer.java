// Stand-in for Minecraft's GameRenderer: no post effect is ever loaded, so there is nothing to blur.
package net.minecraft.client.renderer;

public class GameRenderer {
    private PostChain postEffect;

    public PostChain currentEffect() { return postEffect; }
    public void processBlurEffect(float partialTick) {}
    public void shutdownEffect() { postEffect = null; }
}
