package org.bridazo.horizonui.core.gui.layout;

/**
 * Space kept free on each side of a layout, in GUI pixels.
 */
public record Spacing(int top, int right, int bottom, int left) {
    /**
     * Fields run top, right, bottom, left. vertical sets top and bottom; horizontal sets left and
     * right.
     */
    public static Spacing all(int value) {
        return new Spacing(value, value, value, value);
    }

    public static Spacing vertical(int value) {
        return new Spacing(value, 0, value, 0);
    }

    public static Spacing horizontal(int value) {
        return new Spacing(0, value, 0, value);
    }
}
