/*
 * Draws a ChoiceList as its selected string centred between a left-pointing and a right-pointing
 * arrow, and sizes it to fit its longest entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of a ChoiceList: the chosen value between a left and a right arrow.
 */
public final class PopupRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new PopupRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        ChoiceList list = (ChoiceList) c;
        g.setColor(c.getForeground(3));
        // Both arrows are 10 pixels tall, centred on h, inset by spacingX from each side, with
        // their tips pointing outward.
        int h = c.height / 2;
        int gap = list.spacingX;
        g.fillTriangle(gap + 6, h - 5, gap + 6, h + 5, gap + 1, h);
        g.fillTriangle(c.width - gap - 7, h - 5, c.width - gap - 7, h + 5, c.width - gap - 2, h);
        font.draw(g, list.getSelectedString(), c.width / 2, h - font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
    }

    public final void relayout(TextRenderer font, Container c) {
        ChoiceList list = (ChoiceList) c;
        int w = 0;
        for (int i = 0; i < list.size(); i++) {
            w = Math.max(w, font.stringWidth(list.getString(i)));
        }
        // Height is the font height plus 6 plus spacingY on both sides. Width is set only if not
        // yet known: widest entry + 24 + 2 * spacingX, for example 50 + 24 + 6 = 80.
        c.setPreferredSize(0, font.getHeight() + 6 + (c.spacingY << 1));
        if (c.width <= 0) {
            c.width = w + 24 + (c.spacingX << 1);
        }
    }

    public final void release(Container c) {
    }
}
