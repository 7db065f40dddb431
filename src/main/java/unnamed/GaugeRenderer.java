package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of a StatusBar: a bar filled with colour 6, two pixels tall unless a height was asked.
 */
public final class GaugeRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new GaugeRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        g.setColor(c.getColor(6));
        g.fillRect(0, 0, c.width, c.height);
    }

    public final void relayout(TextRenderer font, Container c) {
        if (c.height <= 0) {
            c.height = 2;
        }
    }

    public final void release(Container c) {
    }
}
