package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The top component is always shown. The bottom one is laid out and painted only while
 * bottomVisible is true, which starts false.
 */
public final class SplitPane extends Container {

    /**
     * Component on the top/left
     */
    private Container componentTop;
    /**
     * Component on the bottom/right
     */
    private Container componentBottom;
    /**
     * True when the bottom component is to be shown
     */
    private boolean bottomVisible;

    /**
     * Constructor.
     */
    public SplitPane(Container componentTop, Container componentBottom) {
        setPreferredSize(0, 0);
        this.componentTop = componentTop;
        this.componentBottom = componentBottom;
        setLayout(null);
        // The initial size is the top component's, since the bottom one starts hidden.
        setPreferredSize(componentTop.getWidth(),
                componentTop.getHeight());
        add(componentTop);
        add(componentBottom);
    }

    /**
     * Arranges the children inside the panel.
     */
    protected final void layoutContent(int availWidth,
            int availHeight) {

        // Without a layout or both components, nothing is positioned.
        if (this.layout == null || this.componentBottom == null || this.componentTop == null) {
            return;
        }

        // first layout
        int h = this.componentTop.getHeight();
        // Both components take the full available width. The bottom one sits directly under the top one at
        // y = h, and its bounds stay untouched while hidden.
        this.componentTop.setBounds(0, 0, availWidth, h);
        if (bottomVisible) {
            this.componentBottom.setBounds(0, h, availWidth, this.componentBottom.getHeight());
        }
    }

    /**
     * Resizes to fit the visible components and lays out again.
     */
    public final void layout() {
        if (this.layout == null) {
            return;
        }


        // The height counts the bottom component only while it is shown: top 20 and bottom 60 give
        // 80.
        if (componentBottom != null && componentTop != null) {
            int h = componentTop.getHeight();
            if (!bottomVisible) { // Do not use height
                setPreferredSize(getWidth(), h);
            } else {
                setPreferredSize(getWidth(),
                        h + componentBottom.getHeight());
            }
        }

        // The size is set first, so the relayout sees the new height.
        super.layout();
    }

    /**
     * Toggles the visiblity of the bottom component and lays out again.
     */
    public final void toggleBottom() {
        bottomVisible = !bottomVisible;
        layout();
    }

    /**
     * Paint all the child containers.
     */
    protected final void paintChildren(Graphics g) {
        componentTop.draw(g);
        if (bottomVisible) {
            componentBottom.draw(g);
        }
    }

    /**
     * The hidden bottom component takes no focus or input.
     */
    final boolean isBlocked(Container child) {
        return (child == componentBottom && !bottomVisible) || super.isBlocked(child);
    }

    /**
     * Pass the focus when shown, no bottom component.
     */
    protected final void focusTop() {
        // Focus goes to the top component only while the bottom one is hidden.
        if (!bottomVisible) {
            setFocus(componentTop);
        }
    }

    /**
     * Toggles the bottom component when the top one is selectable.
     */
    protected final boolean handlePress(PointerHit event) {

        // Returns false even after toggling.
        if (this.componentTop.isFocusable()) {
            toggleBottom();
        }

        return false;
    }

    /**
     * Handles pointer and selection key events.
     */
    protected final boolean handleKey(MenuEntry key) {
        if (key.command == null) {
            // The toggle needs both the fire key and a focusable top component.
            if (key.gameAction == Canvas.FIRE)
            if (this.componentTop.isFocusable()) {
                toggleBottom(); // expand/collapse
            }
        }
        return false;
    }

    /**
     * Handles directional key event.
     */
    protected final boolean handleKey(int keyCode) {
        // DOWN enters the bottom component only while it is shown, and UP returns to the top.
        // Returning true marks the key handled, and every other case returns false.
        if (keyCode == Canvas.DOWN && this.componentTop.isFocusable()) {
            if (bottomVisible) {
                moveFocus(componentBottom, Canvas.DOWN);
                return true;
            }
        } else if (keyCode == Canvas.UP && this.componentBottom.isFocusable() && bottomVisible) {
            moveFocus(componentTop, Canvas.UP);
            return true;
        }
        return false;
    }
}
