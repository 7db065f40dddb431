package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Default renderer of containers: they paint only their background and children. It also paints
 * the wrapped lines of a LabelBox and makes it as tall as its lines.
 */
public final class ItemLayout extends AbstractItemRenderer {
    public static final AbstractItemRenderer INSTANCE = new ItemLayout();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        if (!(c instanceof LabelBox)) {
            return;
        }
        LabelBox box = (LabelBox) c;
        Vector lines = box.getLines();
        String text = box.getText();
        if (text == null) {
            return;
        }
        g.setColor(c.getForeground(6));
        int align = box.getFontSize();
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = (TextLine) lines.elementAt(i);
            font.draw(g, text, line.start, line.length, 2, c.width - 2, 2 + i * font.getHeight(),
                    (align & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) | Graphics.TOP);
        }
    }

    public final void relayout(TextRenderer font, Container c) {
        if (c instanceof LabelBox) {
            int n = Math.max(((LabelBox) c).getLines().size(), 1);
            c.setPreferredSize(0, n * font.getHeight() + 4);
        } else if (c.childCount == 0 && c.prefHeight <= 0) {
            // an empty panel is as tall as its insets, at least one pixel, until it is laid out
            c.height = Math.max(1, (c.spacingY + c.getExtent()) << 1);
        }
    }

    public final void release(Container c) {
    }
}
