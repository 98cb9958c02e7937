package org.bridazo.horizonui.core.gui.widget;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a widget so it slides in from the edge its Direction names while fading in, and out again the same
 * way. A new one plays its entry by itself; clicks reach the wrapped widget only while it is in.
 */
public class AnimatedWidget extends AbstractWidget {
    public enum Direction { TOP, BOTTOM, LEFT, RIGHT }

    /**
     * Progress per unit of render delta, so going from 0 to 1 takes ten units.
     */
    private static final float SPEED = 0.1f;
    private static final int SLIDE_DISTANCE = 30;

    private final AbstractWidget widget;
    private final Direction direction;

    /**
     * Opacity and slide progress share one speed and one target, so both reach the end together.
     */
    public float opacity = 0.0f;
    private float slideProgress = 0.0f;
    private boolean in = true;
    private boolean ignoresCleanMode = false;

    public AnimatedWidget(AbstractWidget widget, Direction direction) {
        super(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), widget.getMessage());
        this.widget = widget;
        this.direction = direction;
    }

    /**
     * Starts sliding the widget in from its edge, from wherever it is now.
     */
    public void slideIn() {
        in = true;
    }

    public void slideOut() {
        // Once cleanModeIgnore has been called, this does nothing and the widget stays in.
        if (!ignoresCleanMode) in = false;
    }

    /**
     * Keeps this widget on screen when clean mode sends the others out.
     */
    public void cleanModeIgnore() {
        ignoresCleanMode = true;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        float target = in ? 1.0f : 0.0f;
        // Steps toward the target without overshooting, so repeated frames settle exactly on 0 or
        // 1.
        opacity = approach(opacity, target, SPEED * delta);
        slideProgress = approach(slideProgress, target, SPEED * delta);
        // Once fully faded out, the wrapped widget is not drawn at all.
        if (opacity <= 0.0f) return;

        // Ease-out: fast at first, settling into place.
        float remaining = 1.0f - slideProgress;
        // For example, halfway in: 30 × 0.5 × 0.5 = 7.5, rounded to 8 pixels from its place.
        int offset = Math.round(SLIDE_DISTANCE * remaining * remaining);
        int dx = direction == Direction.LEFT ? -offset : direction == Direction.RIGHT ? offset : 0;
        int dy = direction == Direction.TOP ? -offset : direction == Direction.BOTTOM ? offset : 0;

        graphics.pose().pushPose();
        graphics.pose().translate(dx, dy, 0);
        RenderSystem.setShaderColor(1f, 1f, 1f, opacity);
        widget.setAlpha(opacity);
        // The mouse is shifted back by the slide, so hover tests match where the widget is drawn.
        widget.render(graphics, mouseX - dx, mouseY - dy, delta);
        // Reset to opaque so that whatever is drawn after this widget is not faded too.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        graphics.pose().popPose();
    }

    private static float approach(float value, float target, float step) {
        return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks pass while sliding in, even before the widget is fully visible, and never while
        // sliding out.
        return in && widget.mouseClicked(mouseX, mouseY, button);
    }
}
