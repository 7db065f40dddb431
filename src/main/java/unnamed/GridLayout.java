/*
 * Sizes and places the children of a container in a grid, and picks which child focus or a pointer
 * moves to. arrange works out one column width from the inner width and gaps and sums each row's
 * height from its tallest child. In a single row-major column, it shares the leftover height among
 * children that have a weight. preferredHeight uses the same row heights and the parent's spacing,
 * so it agrees with arrange.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Places children in a grid of equal-width columns, each row as tall as its tallest child.
 * With rows 0 there are as many rows as the children need; with one column it stacks children
 * vertically. columnMajor fills the grid column by column instead of row by row.
 */
public class GridLayout implements LayoutStrategy {
    private final boolean columnMajor;
    private final int columns;
    private final int rows;

    public GridLayout(boolean columnMajor, int columns, int rows) {
        this.columnMajor = columnMajor;
        // At least one column, so the divisions by columns below never divide by zero.
        this.columns = Math.max(columns, 1);
        this.rows = rows;
    }

    /**
     * A column-major grid with fixed rows keeps them; otherwise there are enough rows for count
     * children, never fewer than rows, so 7 children in 3 columns with rows 0 give 3 rows.
     */
    private int rowCount(int count) {
        if (columnMajor && rows > 0) {
            return rows;
        }
        return Math.max(rows, (count + columns - 1) / columns);
    }

    /**
     * Gives the row of child i when row is true, else its column: index 5 in 3 row-major columns
     * is row 1, column 2, while column-major with 3 rows it is row 2, column 1.
     */
    private int cellOf(int i, int count, boolean row) {
        if (columnMajor) {
            int r = rowCount(count);
            return row ? i % r : i / r;
        }
        return row ? i / columns : i % columns;
    }

    /**
     * The spacing comes from the first child's parent, so callers must pass at least one child; a
     * child without a parent gives no gap.
     */
    private static int gapY(Container[] c) {
        return c[0].parent == null ? 0 : c[0].parent.spacingY;
    }

    private static int gapX(Container[] c) {
        return c[0].parent == null ? 0 : c[0].parent.spacingX;
    }

    private static int rowHeight(Container[] c, int count, GridLayout grid, int row) {
        int h = 0;
        for (int i = 0; i < count; i++) {
            if (grid.cellOf(i, count, true) == row) {
                h = Math.max(h, c[i].height + ((c[i].getExtent() + c[i].marginY) << 1));
            }
        }
        return h;
    }

    public void arrange(Container[] children, int count, int inX, int inY, int inWidth, int inHeight) {
        if (count == 0) {
            return;
        }
        int gx = gapX(children), gy = gapY(children);
        // With inWidth 100, inX 5, a gap of 2 and 3 columns, (100 - 10 - 4) / 3 gives 28 per
        // column.
        int cellW = (inWidth - (inX << 1) - gx * (columns - 1)) / columns;
        int nrows = rowCount(count);
        // A single column shares the height the other children leave among the children added
        // with a weight; the content of a scrolling area only grows, it may be taller.
        int spare = 0, weights = 0;
        boolean grow = children[0].parent instanceof ScrollableContainer;
        if (columns == 1 && !columnMajor) {
            // Unweighted children's heights are taken from the spare height; in one column each
            // child's row index equals its child index.
            spare = inHeight - (inY << 1) - gy * (count - 1);
            for (int i = 0; i < count; i++) {
                if (children[i].region > 0) {
                    weights += children[i].region;
                } else {
                    spare -= rowHeight(children, count, this, i);
                }
            }
        }
        int top = inY;
        for (int r = 0; r < nrows; r++) {
            int rh = rowHeight(children, count, this, r);
            // children[r] is row r's child only in the single column, the one case where weights
            // can be above 0. With 160 spare pixels and regions 1 and 3, the rows get 40 and 120;
            // a negative share becomes 0.
            if (weights > 0 && children[r].region > 0) {
                int share = Math.max(spare * children[r].region / weights, 0);
                rh = grow ? Math.max(rh, share) : share;
            }
            for (int i = 0; i < count; i++) {
                if (cellOf(i, count, true) != r) {
                    continue;
                }
                Container c = children[i];
                int ex = c.getExtent() + c.marginX;
                int ey = c.getExtent() + c.marginY;
                int col = cellOf(i, count, false);
                // In one column an unweighted child keeps its own height; any other child fills
                // its row less its margins.
                int h = (columns == 1 && c.region <= 0) ? c.height : rh - (ey << 1);
                c.setBounds(inX + col * (cellW + gx) + ex, top + ey, cellW - (ex << 1), h);
            }
            top += rh + gy;
        }
    }

    /** Width the children need side by side in their columns. */
    public final int preferredWidth(Container[] children, int count) {
        int w = 0;
        for (int i = 0; i < count; i++) {
            w = Math.max(w, children[i].width + ((children[i].getExtent() + children[i].marginX) << 1));
        }
        return count == 0 ? 0 : w * columns + gapX(children) * (columns - 1);
    }

    /** Height of all rows with the gaps between them. */
    public final int preferredHeight(Container[] children, int count) {
        if (count == 0) {
            return 0;
        }
        int nrows = rowCount(count), h = 0;
        for (int r = 0; r < nrows; r++) {
            h += rowHeight(children, count, this, r);
        }
        return h + gapY(children) * (nrows - 1);
    }

    /**
     * Moving up or left picks the last focusable child, any other direction the first; null when
     * none is focusable.
     */
    public Container nextFocus(Container component, int orientation) {
        if (orientation == Canvas.UP || orientation == Canvas.LEFT) {
            for (int i = component.childCount - 1; i >= 0; i--) {
                if (component.children[i].isFocusable()) {
                    return component.children[i];
                }
            }
        } else {
            for (int i = 0; i < component.childCount; i++) {
                if (component.children[i].isFocusable()) {
                    return component.children[i];
                }
            }
        }
        return null;
    }

    public Container chooseChild(final Container children[], final int count, final Container child, final int direction) {
        int i = 0;
        while (i < count && children[i] != child) {
            i++;
        }
        if (i == count) {
            return null;
        }
        // Across a row-major grid the neighbour is one index away and vertically one row of
        // columns away; column-major swaps these. Other directions give no step and so null.
        int step = 0;
        boolean across = direction == Canvas.LEFT || direction == Canvas.RIGHT;
        if (across) {
            step = columnMajor ? rowCount(count) : 1;
        } else if (direction == Canvas.UP || direction == Canvas.DOWN) {
            step = columnMajor ? 1 : columns;
        }
        if (step == 0) {
            return null;
        }
        int j = (direction == Canvas.UP || direction == Canvas.LEFT) ? i - step : i + step;
        if (j < 0 || j >= count) {
            return null;
        }
        // a move across stays in the same row (or column)
        if (across && cellOf(j, count, !columnMajor) != cellOf(i, count, !columnMajor)) {
            return null;
        }
        return children[j];
    }

    public Container locateChild(Container parent, int x, int y, final int direction) {
        Container hit = parent.childAt(x, y);
        if (hit != null) {
            return hit;
        }
        // With no child under the point, the child whose centre is nearest by summed horizontal
        // and vertical distance wins; on a tie the first found stays.
        Container best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < parent.childCount; i++) {
            Container c = parent.children[i];
            int d = Math.abs(c.y + c.height / 2 - y) + Math.abs(c.x + c.width / 2 - x);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }
}
