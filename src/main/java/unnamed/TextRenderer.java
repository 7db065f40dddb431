/*
 * Abstract text drawing and measuring, with subclasses supplying the point-anchored draws and the
 * width and height measures. The two final overloads draw inside a box from x to boxRight. They
 * pick the point from the anchor's horizontal bits and pass the anchor on unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer {
    public abstract void draw(Graphics g, String text, int x, int y, int anchor);

    public abstract void draw(Graphics g, String text, int offset, int length, int x, int y, int anchor);

    public final void draw(Graphics g, String text, int x, int boxRight, int y, int anchor) {
        if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
            draw(g, text, x, y, anchor);
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            draw(g, text, boxRight, y, anchor);
        } else {
            // Neither LEFT nor RIGHT means centering on the midpoint, so x=10 and boxRight=50 draw
            // at 30.
            draw(g, text, (x + boxRight) / 2, y, anchor);
        }
    }

    public final void draw(Graphics g, String text, int offset, int length, int x, int boxRight, int y, int anchor) {
        if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
            draw(g, text, offset, length, x, y, anchor);
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            draw(g, text, offset, length, boxRight, y, anchor);
        } else {
            draw(g, text, offset, length, (x + boxRight) / 2, y, anchor);
        }
    }

    public abstract int stringWidthAt(String text, int offset, int maxWidth);

    public abstract int stringWidthOf(String text, int start, int length);

    public abstract int stringWidth(String text);

    public abstract int getHeight();
}
