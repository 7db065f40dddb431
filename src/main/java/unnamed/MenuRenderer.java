/*
 * Draws the value's text in colour 3, or an empty string for null. A value with a parent is
 * indented to make room for a left-pointing triangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of a ChainedItem: its value as text, with an arrow when it leads back to a parent.
 */
public final class MenuRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new MenuRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        ChainedItem item = (ChainedItem) c;
        g.setColor(c.getForeground(3));
        Object value = item.getValue();
        int y = (c.height - font.getHeight()) / 2;
        // The text starts at x 12 with a parent, leaving x 4 to 8 for the arrow, and at x 4
        // without one.
        font.draw(g, value == null ? "" : value.toString(), item.hasParent() ? 12 : 4, y, Graphics.LEFT | Graphics.TOP);
        if (item.hasParent()) {
            int h = c.height / 2;
            // The triangle is 8 pixels tall, centred vertically, and points left.
            g.fillTriangle(8, h - 4, 8, h + 4, 4, h);
        }
    }

    public final void relayout(TextRenderer font, Container c) {
        Object value = ((ChainedItem) c).getValue();
        c.setPreferredSize(0, font.getHeight() + 4);
        if (c.width <= 0) {
            // The width is set only while none is given: the text width plus 16, which covers the
            // 12-pixel indent and 4 pixels more.
            c.width = font.stringWidth(value == null ? "" : value.toString()) + 16;
        }
    }

    public final void release(Container c) {
    }
}
