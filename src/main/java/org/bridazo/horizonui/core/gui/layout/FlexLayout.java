package org.bridazo.horizonui.core.gui.layout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Lays widgets out in a row or a column with a gap between them. The block they form is placed at the anchor
 * inside the padding; each widget is aligned across the block. The block is exactly as long as its widgets,
 * so the main-axis alignment leaves nothing to distribute.
 */
public class FlexLayout {
    public enum Direction { ROW, COLUMN }

    public enum Alignment { START, CENTER, END }

    private final Direction direction;
    private final UIAnchor anchor;
    private final int gap;
    private final Alignment crossAlignment;
    private Spacing padding = Spacing.all(0);
    private final List<AbstractWidget> widgets = new ArrayList<>();

    public FlexLayout(Direction direction, UIAnchor anchor, int gap, Alignment mainAlignment, Alignment crossAlignment) {
        this.direction = direction;
        this.anchor = anchor;
        this.gap = gap;
        this.crossAlignment = crossAlignment;
    }

    public FlexLayout padding(Spacing padding) {
        this.padding = padding;
        return this;
    }

    public void add(AbstractWidget widget) {
        widgets.add(widget);
    }

    /**
     * Sets every widget's position for a screen of the given size and returns the widgets in the order added.
     */
    public List<AbstractWidget> build(int width, int height) {
        boolean row = direction == Direction.ROW;
        // Counts only the gaps between widgets: n widgets have n−1 gaps. The max keeps an empty
        // layout at 0 instead of −gap.
        int length = Math.max(0, gap * (widgets.size() - 1));
        int thickness = 0;
        // length sums the main-axis sizes and thickness is the largest cross size. For example, a
        // row of three 100×20 widgets with gap 4 gives length 308 and thickness 20.
        for (AbstractWidget widget : widgets) {
            length += row ? widget.getWidth() : widget.getHeight();
            thickness = Math.max(thickness, row ? widget.getHeight() : widget.getWidth());
        }

        // The block is placed as one piece. A row spans length across and thickness down; a column
        // is the reverse.
        int blockX = place(anchor.horizontal, width, padding.left(), padding.right(), row ? length : thickness);
        int blockY = place(anchor.vertical, height, padding.top(), padding.bottom(), row ? thickness : length);

        int cursor = row ? blockX : blockY;
        for (AbstractWidget widget : widgets) {
            int size = row ? widget.getHeight() : widget.getWidth();
            // Smaller widgets are offset inside the thickness. CENTER rounds down, so an odd
            // leftover puts the extra pixel below or to the right.
            int cross = (row ? blockY : blockX) + switch (crossAlignment) {
                case START -> 0;
                case CENTER -> (thickness - size) / 2;
                case END -> thickness - size;
            };
            if (row) {
                widget.setPosition(cursor, cross);
                cursor += widget.getWidth() + gap;
            } else {
                widget.setPosition(cross, cursor);
                cursor += widget.getHeight() + gap;
            }
        }
        // A copy, so widgets added to the layout later don't change a list already returned.
        return List.copyOf(widgets);
    }

    private static int place(UIAnchor.Edge edge, int size, int before, int after, int extent) {
        return switch (edge) {
            case START -> before;
            // Centred in the area the padding leaves. For example, size 100, padding 10 and 10,
            // extent 60 gives 10 + 20/2 = 20.
            case MIDDLE -> before + (size - before - after - extent) / 2;
            case END -> size - after - extent;
        };
    }
}
