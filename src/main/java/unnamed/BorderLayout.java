/*
 * Places the children of a container into five regions with int codes, and picks which child gets
 * focus when the user moves between regions. arrange works in passes: the first pass places north
 * and south children across the full width and records the last west and last east child. The west
 * and east children then fill the height between north and south, and center children take the
 * space that remains. chooseChild, locateChild and nextFocus turn a key press or a point into a
 * child through the same region codes, and findChild returns the first child in a region.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

// Regions: north (-2), south (0), west (-4), east (2) and center (-1)
public final class BorderLayout implements LayoutStrategy {

    /**
     * inX and inY are kept free on both sides, so the usable width is inWidth minus 2*inX. For
     * example, inWidth 240 and inX 4 give maxWidth 232 and maxX 236.
     */
    public final void arrange(Container container[], int count, int inX, int inY, int inWidth, int inHeight) {
        // -1 means that no west or east child has been found.
        int east = -1, west = -1;
        int currentX = inX;
        int currentY = inY;
        int maxWidth = (inWidth - (inX << 1));
        int maxHeight = (inHeight - (inY << 1));
        int maxX = (currentX + maxWidth);
        int maxY = (currentY + maxHeight);
        int thick;

        for (int i = 0; i < count; ++i) {
            int childHeight, childBorder;
            childHeight = container[i].getHeight();
            // childBorder is the child's border thickness, kept clear on every side of that child.
            childBorder = (container[i].border==null)?0:container[i].border.getThickness();

            // north panels takes the whole width
            if (container[i].region == -2) {
                container[i].setBounds(inX + childBorder,
                                       inY + childBorder,
                                       maxWidth - (childBorder << 1),
                                       childHeight);
                // currentY becomes the first free row below this north child, counting its border
                // and the inset; the side and center children start there. Example: inY 4, border
                // 1 and height 20 give y 5 and currentY 5+20+1+4 = 30.
                currentY = container[i].y + container[i].height + childBorder + inY;
            }

            // south panels takes the whole width
            if (container[i].region == 0) {
                // Bottom-aligned: inHeight 320, inY 4, childBorder 1 and childHeight 20 give maxHeight 312 and y =
                // 316 - 1 - 20 = 295.
                container[i].setBounds(inX + childBorder,
                                       (maxHeight + inY) - childBorder - childHeight,
                                       maxWidth - (childBorder << 1),
                                       childHeight);
                // maxY becomes the last free row above this south child, less its border and the
                // inset. In the example above, y 295 gives maxY 295-1-4 = 290.
                maxY = container[i].y - childBorder - inY;
            }

            // Only the last west child and the last east child in array order are kept.
            if (container[i].region == -4) {
                west = i;
            }
            if (container[i].region == 2) {
                east = i;
            }
        }
        // first, west
        if (west != -1) {
            // The west child spans from currentY to maxY, less its border at both ends, and
            // currentX then moves past its right edge.
            thick = (container[west].border == null) ? 0 : container[west].border.getThickness();
            container[west].setBounds(inX + thick, currentY + thick,
                                      container[west].getWidth(),
                                      maxY - currentY - (thick << 1));
            currentX = container[west].x + container[west].width + thick + inX;
        }
        if (east != -1) {
            thick = (container[east].border == null) ? 0 : container[east].border.getThickness();
            // The east child is aligned to the right against maxX, and maxX then moves in to its
            // left edge.
            container[east].setBounds(maxX - thick - container[east].getWidth(),
                                      currentY + thick,
                                      container[east].getWidth(),
                                      maxY - currentY - (thick << 1));
            maxX = container[east].x - thick - inX;
        }

        // centers takes the maximum space available
        for (int i = 0; i < count; ++i) {
            // Every center child gets the same remaining rectangle, inset by its own border.
            if (container[i].region == -1) {
                int thickness = (container[i].border == null) ? 0 : container[i].border.getThickness();
                container[i].setBounds((currentX + thickness),
                                       currentY + thickness,
                                       ((maxX - currentX) - (thickness << 1)),
                                       ((maxY - currentY) - (thickness << 1)));
            }
        }
    }

    /*
     * Given a direction and a container,
     * Choose a child based on region changes
     */
    public final Container chooseChild(Container container[], int count, Container current, int key) {
        // The region codes are spaced so that adding moves between them. From center -1, DOWN
        // gives 0 (south) and UP gives -2 (north). RIGHT adds 3 to reach east 2, and LEFT
        // subtracts 3 to reach west -4.
        int region = current.region,
                from = region;

        // First move between rows; west and east leave to south or north
        if (key == Canvas.DOWN) {
            if (region != -4 && region != 2) {
                region++;
            } else {
                region = 0;
            }
        } else if (key == Canvas.UP) {
            if (region != -4 && region != 2) {
                region--;
            } else {
                region = -2;
            }
        }

        // Now move across the middle row
        if (region != -2 && region != 0) {
            // Example: from west -4, RIGHT gives -1, which is center; from east 2, LEFT also gives
            // -1.
            if (key == Canvas.RIGHT) {
                region += 3;
            } else if (key == Canvas.LEFT) {
                region -= 3;
            }
        }

        // Returns the first focusable child in the target region. It returns null when the region
        // did not change or no focusable child has that code, for example UP from north, which gives
        // -3.
        if (from != region) {
            for (int i = 0; i < count; ++i) {
                if (container[i].region == region && container[i].focusable) {
                    return container[i];
                }
            }
        }

        return null;
    }

    // Keys 4 and 8 move horizontally, 16 and 32 vertically
    public final Container locateChild(Container root, int key, int x, int y) {
        // A child under the point is returned first. Otherwise the key sets the order in which
        // regions are tried against the point's row or column.
        Container closest = root.childAt(x, y);
        if (closest != null) {
            return closest;
        }

        // For keys 4 and 8 the regions are tried in this order: the side region (west for 4, east
        // for 8), then center, north and south, each only if it overlaps y. If none overlaps, the
        // opposite side is returned without an overlap test.
        if (key == 4 || key == 8) {
            Container left = findChild(root, -4);
            Container right = findChild(root, 2);
            Container first = (key == 4) ? left : right;
            if (overlapsY(first, y)) {
                return first;
            }
            Container center = findChild(root, -1);
            if (overlapsY(center, y)) {
                return center;
            }
            Container top = findChild(root, -2);
            if (overlapsY(top, y)) {
                return top;
            }
            Container bottom = findChild(root, 0);
            if (overlapsY(bottom, y)) {
                return bottom;
            }
            return (key == 4) ? right : left;
        } else if (key == 16 || key == 32) {
            Container top = findChild(root, -2);
            Container bottom = findChild(root, 0);
            Container first = (key == 16) ? top : bottom;
            // For keys 16 and 32, north or south is returned whenever it exists, without an
            // overlap test.
            if (first != null) {
                return first;
            }
            Container center = findChild(root, -1);
            if (overlapsX(center, x)) {
                return center;
            }
            Container left = findChild(root, -4);
            if (overlapsX(left, x)) {
                return left;
            }
            Container right = findChild(root, 2);
            if (overlapsX(right, x)) {
                return right;
            }
            return (key == 16) ? bottom : top;
        }

        return null;
    }

    /**
     * y counts as inside when it falls within the child's height widened on both sides by its
     * margin and extent. The bounds are exclusive, and a null child gives false.
     */
    private static boolean overlapsY(Container child, int y) {
        if ((child != null)
                && (child.y - child.marginY - child.getExtent() < y)
                && (child.y + child.height + child.getExtent() + child.marginY > y)) {
            return true;
        }
        return false;
    }

    private static boolean overlapsX(Container child, int x) {
        if ((child != null)
                && (child.x - child.marginX - child.getExtent() < x)
                && (child.x + child.width + child.getExtent() + child.marginX > x)) {
            return true;
        }
        return false;
    }

    /*
    * Given a direction and a container,
    * chooses the next container to focus,
    * giving priority to its border children
    */
    public final Container nextFocus(Container container, int key) {
        // A container with no children passes focus back to its parent.
        if (container.children == null ||
                container.childCount == 0) {
            // No child
        } else {
            int parentRegion = -1;
            if (container.parent != null) {
                parentRegion = container.parent.region;
            }

            int preferredRegion = -1;
            int alternateRegion = -1;
            // For UP the first south child is preferred, and for DOWN the first north child.
            if (key == Canvas.UP || key == Canvas.DOWN) {
                if (key == Canvas.UP) {
                    preferredRegion = 0;
                    alternateRegion = -2;
                } else if (key == Canvas.DOWN) {
                    preferredRegion = -2;
                    alternateRegion = 0;
                } else if (key == Canvas.LEFT) {
                    preferredRegion = 2;
                    alternateRegion = -4;
                } else {
                    preferredRegion = -4;
                    alternateRegion = 2;
                }

                // first choose the preferred border child
                Container preferred = findChild(container, preferredRegion);
                if (preferred != null) {
                    return preferred;
                }

                // Already exited to another group
                // Return to the center group
                if (parentRegion == alternateRegion) {
                    Container center = findChild(container, -1);
                    if (center != null) {
                        return center;
                    }
                }
            }
        }

        return container.parent;
    }

    /**
     * Returns the first child with the given region, or null; it does not check whether that child
     * can take focus.
     */
    private static Container findChild(Container container, int region) {
        for (int i = 0; i < container.childCount; ++i) {
            if (container.children[i].region == region) {
                return container.children[i];
            }
        }
        return null;
    }
}
