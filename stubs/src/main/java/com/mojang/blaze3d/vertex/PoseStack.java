// Stand-in for Minecraft's PoseStack: a stack of 2D transforms applied by GuiGraphics.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public void pushPose() { stack.push(new AffineTransform(stack.peek())); }
    public void popPose() { stack.pop(); }
    /**
     * Drops z, unlike the game's 3D matrices.
     */
    public void translate(float x, float y, float z) { stack.peek().translate(x, y); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y); }

    /** The current transform, as the stand-in's GuiGraphics draws with it. */
    public AffineTransform transform() { return stack.peek(); }
}
