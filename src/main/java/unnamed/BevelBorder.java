/*
 * Paints a frame two pixels deep around a w by h area. It uses a highlight color and a shadow
 * color, each paired with a variant from ColorUtil.shade. The style chosen at construction decides
 * which pair lands on the top and left edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BevelBorder extends Border {
    private int highlight;
    private int shadow;
    private int style;

    public BevelBorder(int style, int highlightColor, int shadowColor) {
        super(2);
        this.style = style;
        highlight = highlightColor;
        shadow = shadowColor;
    }

    public final void paint(Graphics g, boolean focused, int w, int h) {
        int highlightShade = ColorUtil.shade(highlight);
        int shadowShade = ColorUtil.shade(shadow);
        // Style 0 puts the highlight pair on the top and left edges and the shadow pair on the
        // bottom and right, and any other style swaps them. For w=10 and h=6 the outer top line
        // runs x=1..8 at y=0 and the inner one runs x=2..7 at y=1.
        if (style == 0) {
            g.setColor(highlightShade);
            g.drawLine(0, 0, 0, h - 2);
            g.drawLine(1, 0, w - 2, 0);
            g.setColor(highlight);
            g.drawLine(1, 1, 1, h - 3);
            g.drawLine(2, 1, w - 3, 1);
            g.setColor(shadowShade);
            g.drawLine(0, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, 0, w - 1, h - 2);
            g.setColor(shadow);
            g.drawLine(1, h - 2, w - 2, h - 2);
            g.drawLine(w - 2, 1, w - 2, h - 3);
        } else {
            g.setColor(shadow);
            g.drawLine(0, 0, 0, h - 1);
            g.drawLine(1, 0, w - 1, 0);
            g.setColor(shadowShade);
            g.drawLine(1, 1, 1, h - 2);
            g.drawLine(2, 1, w - 2, 1);
            g.setColor(highlightShade);
            g.drawLine(1, h - 1, w - 1, h - 1);
            g.drawLine(w - 1, 1, w - 1, h - 2);
            g.setColor(highlight);
            g.drawLine(2, h - 2, w - 2, h - 2);
            g.drawLine(w - 2, 2, w - 2, h - 3);
        }
    }
}
