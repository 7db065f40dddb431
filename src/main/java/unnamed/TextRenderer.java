package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer {
    public abstract void draw(Graphics g, String textItem, int x, int y, int anchor);

    public abstract void draw(Graphics g, String textItem, int x, int y, int width, int alignment, int anchor);

    public final void draw(Graphics g, String textItem, int x, int boxRight, int y, int anchor) {
        if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
            draw(g, textItem, x, y, anchor);
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            draw(g, textItem, boxRight, y, anchor);
        } else {
            draw(g, textItem, (x + boxRight) / 2, y, anchor);
        }
    }

    public final void draw(Graphics g, String textItem, int x, int y, int width, int boxRight, int bottom, int anchor) {
        if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
            draw(g, textItem, x, y, width, bottom, anchor);
        } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            draw(g, textItem, x, y, boxRight, bottom, anchor);
        } else {
            draw(g, textItem, x, y, (width + boxRight) / 2, bottom, anchor);
        }
    }

    public abstract int stringWidthAt(String item, int offset, int maxWidth);

    public abstract int stringWidthOf(String str, int start, int end);

    public abstract int stringWidth(String item);

    public abstract int getHeight();
}
