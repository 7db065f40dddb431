package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A vertical list (one column) whose focus can wrap from the last entry to the first and back.
 */
public final class FocusLayout extends GridLayout {
    private final boolean wrap;

    public FocusLayout(boolean wrap) {
        super(false, 1, 0);
        this.wrap = wrap;
    }

    public final Container chooseChild(final Container children[], final int count, final Container child, final int direction) {
        Container next = super.chooseChild(children, count, child, direction);
        if (next == null && wrap && count > 1) {
            if (direction == Canvas.DOWN && children[count - 1] == child) {
                return children[0];
            }
            if (direction == Canvas.UP && children[0] == child) {
                return children[count - 1];
            }
        }
        return next;
    }
}
