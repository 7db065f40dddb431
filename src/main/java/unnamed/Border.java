package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A frame of a fixed thickness around an element. This one draws plain lines, in the element's
 * colour 4 while it has the focus and colour 6 otherwise.
 */
public class Border {
    private final int thickness;

    public Border(int thickness) {
        this.thickness = thickness;
    }

    public final int getThickness() {
        return thickness;
    }

    /** Draws the frame of c; the origin is the frame's top left corner. */
    public final void draw(Graphics g, Container c) {
        boolean focus = c.hasFocus();
        g.setColor(c.getColor(focus ? 4 : 6));
        paint(g, focus, c.width + (thickness << 1), c.height + (thickness << 1));
    }

    public void paint(Graphics g, boolean focused, int w, int h) {
        for (int i = 0; i < thickness; i++) {
            g.drawRect(i, i, w - 1 - (i << 1), h - 1 - (i << 1));
        }
    }
}
