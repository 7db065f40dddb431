/*
 * Scrolls one content container vertically by placing it at y = -scrollOffset inside this
 * container, and keeps a scroll thumb whose length and position are in proportion to the visible
 * share and the offset. Keys move the view by scrollStep. scrollToChild follows focus changes,
 * snapping the focused leaf into view when it is within snapDistance of an edge. Pointer input
 * runs handlePress or startDrag, then dragTo, then handleRelease: a press on the thumb strip drags
 * the thumb, a drag elsewhere moves the content, and a release after a content drag starts a fling
 * through a FlingTracker that all instances share.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The ScrollableContainer container implements scrolling of
 * a content container that exceeds the available space.
 */
public final class ScrollableContainer extends Container {

    /**
     * The only child; its y holds the negative of scrollOffset after each refresh or scroll.
     */
    protected Container content;
    private int scrollOffset;		// the currently scrolled-to pixel
    /**
     * Width in pixels of the strip reserved for the thumb; presses inside it are treated as
     * scrollbar presses.
     */
    private int margin = 8;
    private int padding = 0;
    private int thumbPosition;
    private int thumbLength;
    /**
     * layoutContent reserves the margin always in mode 1, and in mode 2 only while the content is
     * taller than the view.
     */
    private int mode;
    /**
     * One key press, or a press above or below the thumb, scrolls two font lines.
     */
    private int scrollStep = font.getHeight() * 2;
    /**
     * A focused child within three font lines beyond an edge is snapped into view instead of being
     * scrolled toward step by step.
     */
    private int snapDistance = font.getHeight() * 3;
    /**
     * Graphics.LEFT puts the thumb strip and the content's margin on the left; any other value
     * puts the strip on the right.
     */
    private int orientation = Graphics.RIGHT;
    private boolean dragging;
    private boolean scrolling;
    /**
     * Static, so every instance shares one tracker; handlePress resets it before each new gesture.
     */
    private static FlingTracker flingTracker = new FlingTracker();
    private boolean flingEnabled = true;
    private boolean dragEnabled = true;
    /**
     * For a content drag, the press y minus content.y, so dragOrigin - hit.y is the new offset;
     * for a thumb drag, the press y minus thumbPosition.
     */
    private int dragOrigin;
    /**
     * Largest distance from the press point seen during this gesture; it is cleared on release.
     */
    private int dragDistance;
    private int pressPosition;
    private boolean selectable = true;

    public ScrollableContainer(Container panel) {
        // Uses orientation argument 2; the private constructor does not read its orientation
        // parameter.
        this(panel, 2);
    }

    /**
     * Initializes a scrollable panel.
     */
    private ScrollableContainer(Container panel, int orientation) {
        add(panel, 100);
        this.mode = 2;
        // Lays out the panel before it is stored, so its preferred height is known before the
        // first refresh.
        panel.layout();
        this.content = panel;
        setSpacing(0, 0);
        setBorder(AppRegistry.getTheme().getDefaultBorder());
        setColor(0, 0xAADDFF);
        setColor(1, 0x999999);
        setColor(2, 0xF0F0F0);
        setColor(3, 0x666666);
    }

    /*
     * Gets the orientation of this container.
     * @return the orientation as int
     */
    public final int getOrientation() {
        return orientation;
    }

    /**
     * Narrows the width by margin when a scrollbar will be drawn, so the content does not run
     * under the thumb strip.
     */
    protected final void layoutContent(int width, int height) {
        synchronized (lock) {
            if (mode == 1 || (isScrollable() && mode == 2)) {
                super.layoutContent(width - margin, height);
            } else {
                super.layoutContent(width, height);
            }
            // Only x is changed here; the scrolled y set by refresh or scrollTo is kept.
            content.setBounds(orientation == Graphics.LEFT ? margin : 0, content.y, content.width, content.height);
        }
    }

    /**
     * Runs layout again when scrollability flips, since reserving the margin changes the width and
     * so can change the content's height; it recurses while needsLayout keeps being set.
     */
    public final void refresh() {
        layingOut = true;
        boolean before = isScrollable();
        layoutContent(width, height);
        if (before != isScrollable()) {
            layoutContent(width, height);
        }
        if (needsLayout) {
            needsLayout = false;
            refresh();
        }
        // 16.16 fixed point: the visible share height/preferredHeight times the track length, plus
        // 1, with at least 1 before that. Example: height 200, padding 0, preferred height 800
        // gives a share of 16384/65536, a track of 200 and a result of 50, so thumbLength is 51.
        thumbLength
                = Math.max((int) ((long) (height - (padding << 1) << 16)
                        * (int) (((long) height << 32) / content.getPreferredHeight() >> 16) >> 16) >> 16, 1) + 1;
        // Content shorter than the view is pinned at the top; otherwise the offset is clamped so
        // the view never passes the content's bottom.
        if (content.getPreferredHeight() < height) {
            scrollOffset = 0;
        } else if (scrollOffset + height > content.getPreferredHeight()) {
            scrollOffset = content.getPreferredHeight() - height;
        }
        content.setBounds(content.x, -scrollOffset, content.width, content.height);
        updateThumb();
        layingOut = false;
    }

    public final boolean isScrollable() {
        return content.getPreferredHeight() > height;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void resetPadding(int padding) {
        this.padding = 0;
    }

    public final int getMargin() {
        return margin;
    }

    /**
     * Scrolls the container to the specified target, which is either the
     * first pixel of the visible area (direction Graphics.TOP) or the last pixel
     * (direction Graphics.BOTTOM).
     * @param target the target to scroll to
     * @param direction the edge of the visible area the target is aligned with
     */
    public final void scrollTo(final int target, final int direction) {
        // Graphics.TOP makes the target the first visible pixel, and Graphics.BOTTOM the pixel
        // just past the last. Any other direction keeps the current offset but still clamps it and
        // repaints.
        switch (direction) {
            case Graphics.TOP:
                scrollOffset = target;
                break;

            case Graphics.BOTTOM:
                scrollOffset = target - height;
                break;
        }
        // Clamps to the laid-out content.height rather than the preferred height. Example:
        // content.height 800, height 200, target 900 with BOTTOM gives 700, which is clamped to
        // 600.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > content.height - height) {
            scrollOffset = content.height - height;
        }
        content.setBounds(content.x, -scrollOffset, content.width, content.height);
        updateThumb();
        repaint();
    }

    /**
     * comp must lie inside content, because the loop climbs parents until it reaches content. The
     * 4-pixel gap keeps the item off the very edge of the view.
     */
    public final void ensureVisible(Container comp, int x, int y, int width, int height) {
        int compY = 0;
        for (Container parent = comp; parent != content; parent = parent.parent) {
            compY += parent.y;
        }
        compY += y;
        if (compY < scrollOffset) {
            scrollTo(compY - 4, Graphics.TOP);
        } else if (compY + height > scrollOffset + this.height) {
            scrollTo(compY + height + 4, Graphics.BOTTOM);
        }
    }

    /**
     * Returns true when focus can move to target because it is already visible or was snapped into
     * view. Returns false when the view only moved by scrollStep and the target is still too far
     * away.
     */
    final boolean scrollToChild(Container target, int direction) {
        if (target == null) {
            return false;
        }
        // Find matching leaf
        Container child = target;
        // Descends through focusedChild links, or the layout's nextFocus in the given direction,
        // to the leaf that will actually take focus.
        while (child.focusedChild != null) {
            Container next;

            if (child.layout != null) {
                if ((next = child.layout.nextFocus(child, direction)) == null) {
                    // No next so just get parent
                    child = child.focusedChild;
                } else {
                    // Next found
                    child = next;
                }
            } else {
                // No layout
                child = child.focusedChild;
            }
        }

        // Offset of the leaf relative to this container
        int startY = child.y;
        // The sum includes content's y, which is -scrollOffset, so startY is measured in visible
        // coordinates.
        for (Container parent = child.parent; parent != this; parent = parent.parent) {
            startY += parent.y;
        }

        final int endY = startY + child.height;
        final int insets = child.insetTop + child.getInsetBottom();

        boolean endVisible = (endY < height && endY > 0);
        boolean startVisible = (startY > 0 && startY < height);

        boolean upFinalScroll = (endY < height + snapDistance && endY > 0);
        boolean downFinalScroll = (startY > 0 - snapDistance && startY < height);

        // Example with a 10-pixel font (snap 30, step 20) and height 200: a leaf at startY 190
        // with height 25 has endY 215, which is inside the snap range. The code scrolls by min(30,
        // 215 - 200) = 15 pixels and returns true.
        if (direction == Canvas.DOWN) {
            if (!endVisible && startY >= height - snapDistance) {
                if (upFinalScroll) {
                    scrollTo(Math.min(scrollOffset + snapDistance, scrollOffset + endY + insets - height), Graphics.TOP);
                    return true;
                } else {
                    scrollTo(scrollOffset + scrollStep, Graphics.TOP);
                    return false;
                }
            } else {
                // No scroll required
                return true;
            }
        } else if (direction == Canvas.UP) {
            // Mirror of the DOWN case: it snaps up by at most snapDistance when the start is near
            // the top edge. It allows focus without scrolling when endY is still more than
            // scrollStep below the top; otherwise it steps up and refuses focus.
            if (!startVisible && endY <= 0 + snapDistance) {
                if (downFinalScroll) {
                    scrollTo(Math.max(scrollOffset - snapDistance, scrollOffset + (startY - insets)), Graphics.TOP);
                    return true;
                } else {
                    if (endY > 0 + scrollStep) {
                        return true;
                    } else {
                        scrollTo(scrollOffset - scrollStep, Graphics.TOP);
                        return false;
                    }
                }
            } else {
                // No scroll required
                return true;
            }
        }
        return true;
    }

    protected final boolean handleKey(final int keyCode) {
        // Key scrolling is clamped to both ends; at an end the key goes to the superclass, which
        // can move focus instead.
        if (keyCode == Canvas.UP && scrollOffset > 0) {
            scrollTo(Math.max(0, scrollOffset - scrollStep), Graphics.TOP);
            return true;
        }
        if (keyCode == Canvas.DOWN && scrollOffset + height < content.getPreferredHeight() - 1) {
            scrollTo(Math.min(content.getPreferredHeight() - height, scrollOffset + scrollStep), Graphics.TOP);
            return true;
        }
        return super.handleKey(keyCode);
    }

    public final int getThumbLength() {
        return thumbLength;
    }

    public final int getThumbPosition() {
        return thumbPosition;
    }

    private void updateThumb() {
        // Thumb top is padding plus the track length times scrollOffset/content.height, in 16.16
        // fixed point. Example: height 200, offset 300, content.height 800 gives a ratio of 0.375
        // and a thumbPosition of 75.
        thumbPosition = padding + ((int) ((long) (height - (padding << 1) << 16)
                * (int) (((long) scrollOffset << 32) / content.height >> 16) >> 16) >> 16);
        repaint();
    }

    protected final boolean dragTo(PointerHit hit) {
        if (!dragging) {
            return false;
        }
        // A thumb drag maps the thumb position back to an offset; a content drag uses the pointer
        // movement directly.
        if (scrolling) {
            // Scrolling by dragging the thumb
            int top;
            if ((top = hit.y - dragOrigin) < padding) {
                scrollTo(0, Graphics.TOP);
            } else if (top + thumbLength >= height - padding) {
                scrollTo(content.height, Graphics.BOTTOM);
            } else {
                thumbPosition = hit.y - dragOrigin;
                // The inverse of updateThumb, with *1000 keeping integer precision. Example:
                // thumbPosition 75, height 200, content.height 800 gives 75*1000/200 = 375, then
                // 375*800/1000 = 300.
                scrollOffset = (thumbPosition - padding) * 1000 / (height - (padding << 1)) * content.height / 1000;
                content.setBounds(content.x, -scrollOffset, content.width, content.height);
                repaint();
            }
        } else {
            // Scrolling by touch
            dragDistance = Math.max(Math.abs(pressPosition - hit.y), dragDistance);
            // Example: pressed at y 100 with content.y at -50, so dragOrigin is 150; moving to y
            // 60 scrolls to offset 90.
            scrollTo(dragOrigin - hit.y, Graphics.TOP);
            flingTracker.addSample(hit.y);
        }
        return true;
    }

    final boolean wasDragged() {
        // Movement of more than 2 pixels counts as a drag, so a small jitter on a tap still counts
        // as a tap.
        return scrolling || dragDistance > 2;
    }

    /**
     * Refused when dragging is disabled or the content fits, so the caller can handle the press as
     * a normal tap.
     */
    final boolean startDrag(PointerHit hit) {
        if (!dragEnabled || !isScrollable()) {
            return false;
        }
        pressPosition = hit.y;
        dragOrigin = hit.y - content.y;
        dragging = true;
        return true;
    }

    protected final boolean handlePress(PointerHit hit) {
        // The user is pressing on the thumb so prep for scrolling
        flingTracker.reset();

        // Only presses inside the margin strip on the thumb's side are scrollbar presses; any
        // other press is still consumed, because the method returns true on every path.
        boolean withinThumbRegion = (orientation == Graphics.LEFT)
                ? hit.x <= margin : hit.x >= width - margin;
        if (withinThumbRegion && selectable) {
            // A press below the thumb pages down and a press above it pages up; a press on the
            // thumb starts a thumb drag.
            if (hit.y > thumbPosition + thumbLength) {
                scrollTo(Math.min(content.getPreferredHeight() - height, scrollOffset + scrollStep), Graphics.TOP);
            } else if (hit.y < thumbPosition) {
                scrollTo(Math.max(0, scrollOffset - scrollStep), Graphics.TOP);
            } else {
                dragging = true;
                scrolling = true;
                dragOrigin = hit.y - thumbPosition;
            }
            repaint();   // needs redraw
        }
        return true;
    }

    protected final boolean handleRelease(PointerHit hit) {
        // Scrolling has stopped
        dragDistance = 0;
        // Only a content drag starts a fling; a release with no drag goes to the superclass, for
        // example for a tap on a child.
        if (dragging && !scrolling && flingEnabled) {
            flingTracker.fling();
        } else if (!dragging) {
            return super.handleRelease(hit);
        }
        scrolling = false;
        dragging = false;
        repaint();   // needs redraw
        return true;
    }

    protected final void startFling() {
        FlingTracker.start(flingTracker, this);
    }

    /**
     * Static accessor that gives other classes in the package this instance's drag origin.
     */
    static int getDragOrigin(ScrollableContainer container) {
        return container.dragOrigin;
    }
}
