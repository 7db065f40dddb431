package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A TextRenderer over a MIDP font.
 */
public final class FontSpec extends TextRenderer {
    private final Font font;

    public FontSpec(int face, int style, int size) {
        font = Font.getFont(face, style, size);
    }

    public final Font getFont() {
        return font;
    }

    public final void draw(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(text, x, y, textAnchor(anchor));
    }

    /** Draws length characters of text from offset. */
    public final void draw(Graphics g, String text, int offset, int length, int x, int y, int anchor) {
        g.setFont(font);
        g.drawSubstring(text, offset, length, x, y, textAnchor(anchor));
    }

    private static int textAnchor(int anchor) {
        int h = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int v = anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM);
        if (h == 0 || h == (Graphics.LEFT | Graphics.RIGHT)) {
            h = Graphics.LEFT;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            // text takes no VCENTER; callers give the bottom of the centred text
            v = Graphics.BOTTOM;
        } else if (v == 0) {
            v = Graphics.TOP;
        }
        return h | v;
    }

    /** How many characters of text from offset fit in maxWidth. */
    public final int stringWidthAt(String text, int offset, int maxWidth) {
        int w = 0, i = offset;
        while (i < text.length()) {
            w += font.charWidth(text.charAt(i));
            if (w > maxWidth) {
                break;
            }
            i++;
        }
        return i - offset;
    }

    /** Width of length characters of text from start. */
    public final int stringWidthOf(String text, int start, int length) {
        if (length <= 0) {
            return 0;
        }
        return font.substringWidth(text, start, Math.min(length, text.length() - start));
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final int getHeight() {
        return font.getHeight();
    }
}
