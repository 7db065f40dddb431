package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of a ScrollableContainer: while its content is taller than the view, a scroll bar in
 * the margin (track colour 2 framed in colour 1, thumb colour 0 framed in colour 3).
 */
public final class ScrollRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new ScrollRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        ScrollableContainer sc = (ScrollableContainer) c;
        if (!sc.isScrollable()) {
            return;
        }
        int margin = sc.getMargin();
        int x = (sc.getOrientation() == Graphics.LEFT) ? 0 : c.width - margin;
        g.setColor(c.getColor(2));
        g.fillRect(x, 0, margin, c.height);
        g.setColor(c.getColor(1));
        g.drawRect(x, 0, margin - 1, c.height - 1);
        int top = sc.getThumbPosition();
        int length = Math.max(sc.getThumbLength(), 4);
        g.setColor(c.getColor(0));
        g.fillRect(x + 1, top, margin - 2, length);
        g.setColor(c.getColor(3));
        g.drawRect(x + 1, top, margin - 3, length - 1);
    }

    public final void relayout(TextRenderer font, Container c) {
    }

    public final void release(Container c) {
    }
}
