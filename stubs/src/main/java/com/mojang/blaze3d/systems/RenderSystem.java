// Stand-in for Minecraft's RenderSystem: the render thread, its call queue and the shader colour.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderCall;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
    private static final ConcurrentLinkedQueue<RenderCall> RECORDING_QUEUE = new ConcurrentLinkedQueue<>();
    private static Thread renderThread;
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void initRenderThread() { renderThread = Thread.currentThread(); }
    public static boolean isOnRenderThread() { return Thread.currentThread() == renderThread; }

    public static void recordRenderCall(RenderCall call) { RECORDING_QUEUE.add(call); }

    public static void replayQueue() {
        RenderCall call;
        while ((call = RECORDING_QUEUE.poll()) != null) call.execute();
    }

    /**
     * Empty here; the game's versions change OpenGL blend state.
     */
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }
}
