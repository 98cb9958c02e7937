/*
 * Checks where FlexLayout places TextButtons on an 854x480 screen for the anchors, gaps, padding
 * and alignments the menus use, and how UIAnchor resolves an offset from an edge. build adds one
 * button for each width and height pair and returns the placed widgets. assertAt compares
 * positions as "x,y" text, so a failure shows both coordinates at once.
 */
package org.bridazo.horizonui.core.gui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.bridazo.horizonui.core.gui.button.TextButton;
import org.junit.jupiter.api.Test;

class FlexLayoutTest {
    private static List<AbstractWidget> build(FlexLayout layout, int... sizes) {
        // sizes holds a width and then a height for each widget, so its length must be even.
        for (int i = 0; i < sizes.length; i += 2) {
            layout.add(new TextButton(0, 0, sizes[i], sizes[i + 1], Component.literal(""), b -> {}, TextButton.TextAlign.CENTER));
        }
        return layout.build(854, 480);
    }

    private static void assertAt(AbstractWidget widget, int x, int y) {
        assertEquals(x + "," + y, widget.getX() + "," + widget.getY());
    }

    @Test
    void placesRowsAndColumnsAtTheMenuAnchorsInsideThePadding() {
        // Header: a row at the top right, 5 from the edges, 8 between widgets.
        List<AbstractWidget> header = build(new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.TOP_RIGHT, 8,
                FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.all(5)), 65, 16, 16, 16);
        // The row is 65 + 8 + 16 = 89 wide, so the first widget starts 89 in from the padded right
        // edge.
        assertAt(header.get(0), 854 - 5 - 89, 5);
        assertAt(header.get(1), 854 - 5 - 16, 5);

        // Buttons: a column centred on the left edge, 10 in from it, 10 between widgets.
        List<AbstractWidget> column = build(new FlexLayout(FlexLayout.Direction.COLUMN, UIAnchor.CENTER_LEFT, 10,
                FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.horizontal(10)), 120, 20, 120, 20, 120, 20);
        // The column is 3 * 20 + 2 * 10 = 80 tall, centred vertically at (480 - 80) / 2 = 200, and
        // the third widget sits 60 below the first.
        assertAt(column.get(0), 10, (480 - 80) / 2);
        assertAt(column.get(2), 10, (480 - 80) / 2 + 60);

        // Footer: a row at the bottom right; the shorter widget aligns to the row's top.
        List<AbstractWidget> footer = build(new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.BOTTOM_RIGHT, 8,
                FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.all(5)), 70, 16, 16, 10);
        // The row is 70 + 8 + 16 = 94 wide; both widgets share the row's top, which is the tallest
        // height, 16, above the padded bottom.
        assertAt(footer.get(0), 854 - 5 - 94, 480 - 5 - 16);
        assertAt(footer.get(1), 854 - 5 - 16, 480 - 5 - 16);
    }

    @Test
    void alignsAcrossTheBlockAndResolvesAnchorOffsets() {
        List<AbstractWidget> row = build(new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.CENTER, 10,
                FlexLayout.Alignment.CENTER, FlexLayout.Alignment.CENTER).padding(Spacing.vertical(10)), 100, 25, 100, 15);
        // The row is 100 + 10 + 100 = 210 wide and centred; the vertical padding leaves a height
        // of 460, in which the taller 25-pixel widget is centred.
        assertAt(row.get(0), (854 - 210) / 2, 10 + (460 - 25) / 2);
        // The 15-pixel widget is centred on the 25-pixel row, so it sits (25 - 15) / 2 = 5 lower.
        assertAt(row.get(1), (854 - 210) / 2 + 110, 10 + (460 - 25) / 2 + 5);

        assertEquals(10, UIAnchor.BOTTOM_LEFT.resolveX(854, 10));
        // Bottom anchors measure from the far edge, so an offset of 10 gives 480 - 10 = 470.
        assertEquals(470, UIAnchor.BOTTOM_LEFT.resolveY(480, 10));
        assertEquals(844, UIAnchor.TOP_RIGHT.resolveX(854, 10));
    }
}
