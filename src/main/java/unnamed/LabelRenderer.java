package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of a PopupMenu: a panel filled with colour 2 and framed with colour 0.
 */
public final class LabelRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new LabelRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        g.setColor(c.getColor(2));
        g.fillRect(0, 0, c.width, c.height);
        g.setColor(c.getColor(0));
        g.drawRect(0, 0, c.width - 1, c.height - 1);
    }

    public final void relayout(TextRenderer font, Container c) {
    }

    public final void release(Container c) {
    }
}
