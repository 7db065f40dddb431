package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Colour and image helpers of the toolkit.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** A darker shade of rgb: each channel at three quarters. */
    public static int shade(int rgb) {
        int r = ((rgb >> 16) & 0xFF) * 3 / 4;
        int g = ((rgb >> 8) & 0xFF) * 3 / 4;
        int b = (rgb & 0xFF) * 3 / 4;
        return (r << 16) | (g << 8) | b;
    }

    /** The image resource at path, or null when there is none. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills a rectangle with a vertical gradient from top colour to bottom colour. */
    public static void fillGradient(Graphics g, int x, int width, int y, int height, int top, int bottom) {
        if (height <= 0) {
            return;
        }
        int r1 = (top >> 16) & 0xFF, g1 = (top >> 8) & 0xFF, b1 = top & 0xFF;
        int r2 = (bottom >> 16) & 0xFF, g2 = (bottom >> 8) & 0xFF, b2 = bottom & 0xFF;
        for (int i = 0; i < height; i++) {
            g.setColor(r1 + (r2 - r1) * i / height, g1 + (g2 - g1) * i / height, b1 + (b2 - b1) * i / height);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
    }
}
