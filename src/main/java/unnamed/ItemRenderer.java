/*
 * Works out the text, its anchor and any underline from the container's type and style, and asks
 * for one font line plus 4 pixels of height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of one-line labels (LabelItem, LinkItem): the text in colour 6, or colour 1 while the
 * label has the focus, placed by the label's style (Graphics.LEFT, HCENTER or RIGHT); a link is
 * underlined.
 */
public final class ItemRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new ItemRenderer();

    private static String textOf(Container c) {
        if (c instanceof LabelItem) {
            return ((LabelItem) c).getText();
        }
        if (c instanceof LinkItem) {
            return ((LinkItem) c).getText();
        }
        // Any other container has no text.
        return "";
    }

    private static int styleOf(Container c) {
        return (c instanceof LabelItem) ? ((LabelItem) c).getStyle() : Graphics.LEFT;
    }

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        String text = textOf(c);
        g.setColor(c.getForeground(6));
        int style = styleOf(c);
        int x;
        // HCENTER is checked before RIGHT, so a style with both bits set is centred.
        if ((style & Graphics.HCENTER) != 0) {
            x = c.width / 2;
            style = Graphics.HCENTER;
        } else if ((style & Graphics.RIGHT) != 0) {
            x = c.width - 2;
            style = Graphics.RIGHT;
        } else {
            x = 2;
            style = Graphics.LEFT;
        }
        // The text is centred vertically in the item.
        int y = (c.height - font.getHeight()) / 2;
        font.draw(g, text, x, y, style | Graphics.TOP);
        if (c instanceof LinkItem) {
            int w = font.stringWidth(text);
            // The underline starts at the text's left edge: text 60 wide, centred at x 50, starts
            // at 20.
            int left = (style == Graphics.HCENTER) ? x - w / 2 : (style == Graphics.RIGHT) ? x - w : x;
            // The underline runs along the last pixel row of the font line.
            g.drawLine(left, y + font.getHeight() - 1, left + w, y + font.getHeight() - 1);
        }
    }

    public final void relayout(TextRenderer font, Container c) {
        c.setPreferredSize(0, font.getHeight() + 4);
        if (c.width <= 0) {
            // The width is set only while none is given: the text width plus 2 pixels on each
            // side.
            c.width = font.stringWidth(textOf(c)) + 4;
        }
    }

    public final void release(Container c) {
    }
}
