package org.bridazo.horizonui.core.gui.layout;

/**
 * A point of the screen that positions are measured from: an offset from a left or top anchor goes right or
 * down, from a right or bottom anchor left or up, and from a centre anchor right or down of the middle.
 */
public enum UIAnchor {
    TOP_RIGHT(Edge.END, Edge.START),
    CENTER_LEFT(Edge.START, Edge.MIDDLE),
    CENTER(Edge.MIDDLE, Edge.MIDDLE),
    BOTTOM_LEFT(Edge.START, Edge.END),
    BOTTOM_RIGHT(Edge.END, Edge.END);

    /**
     * Package-visible so that FlexLayout places blocks by the same edges.
     */
    enum Edge { START, MIDDLE, END }

    final Edge horizontal;
    final Edge vertical;

    UIAnchor(Edge horizontal, Edge vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public int resolveX(int width, int offset) {
        return resolve(horizontal, width, offset);
    }

    public int resolveY(int height, int offset) {
        return resolve(vertical, height, offset);
    }

    /**
     * Gives only the point; the caller allows for the widget's own size. For example, END with
     * width 854 and offset 10 gives 844, and MIDDLE gives 437.
     */
    private static int resolve(Edge edge, int size, int offset) {
        return switch (edge) {
            case START -> offset;
            case MIDDLE -> size / 2 + offset;
            case END -> size - offset;
        };
    }
}
