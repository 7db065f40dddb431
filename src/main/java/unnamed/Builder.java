package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the frames of a transition from fromImage to toImage. A slide turns the two screens as
 * two sides of a ring (RingLayout), the old one leaving to the right and the new one coming in
 * from the left (the other way round when reverse is set); a fade blends the new screen in over
 * the old one.
 */
final class Builder extends Transition {
    /** Corner indices of a ring side; 0 is the top left corner. */
    static final int TOP_RIGHT = 1;
    static final int BOTTOM_LEFT = 2;
    static final int BOTTOM_RIGHT = 3;

    /** Length of a transition in milliseconds. */
    private static final int DURATION = 300;

    private final boolean reverse;
    private final boolean slide;
    private final Counters center = new Counters(this);
    private RingLayout fromSide;
    private RingLayout toSide;
    private int[] toPixels;
    private int[] framePixels;

    Builder(boolean reverse, boolean slide) {
        this.reverse = reverse;
        this.slide = slide;
    }

    /** The middle of the ring the sides turn around. */
    static Counters getCenter(Builder transition) {
        return transition.center;
    }

    public final void setImages(Image fromImage, Image toImage) {
        super.setImages(fromImage, toImage);
        int width = ScreenManager.screenWidth;
        int height = ScreenManager.screenHeight;
        if (slide) {
            // The ring is as wide as the screen; its middle lies half a screen behind it.
            center.x = width / 2;
            center.y = height / 2;
            center.z = -width / 2;
            fromSide = new RingLayout(this);
            fromSide.setPoints(0, 0, width);
            toSide = new RingLayout(this);
            toSide.setPoints(reverse ? 90 : -90, 0, width);
        } else {
            if (toPixels == null || toPixels.length != width * height) {
                toPixels = new int[width * height];
                framePixels = new int[width * height];
            }
            toImage.getRGB(toPixels, 0, width, 0, 0, width, height);
        }
    }

    public final void paintFrame(Graphics g, long elapsed) {
        int width = ScreenManager.screenWidth;
        int height = ScreenManager.screenHeight;
        if (elapsed >= DURATION) {
            g.drawImage(toImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            finish();
            return;
        }
        if (slide) {
            // a quarter turn over the whole duration
            double speed = (reverse ? -90.0 : 90.0) / DURATION;
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            fromSide.updateBounds(elapsed, speed);
            toSide.updateBounds(elapsed, speed);
            drawSide(g, fromImage, fromSide.minX, fromSide.maxX, width, height);
            drawSide(g, toImage, toSide.minX, toSide.maxX, width, height);
        } else {
            int alpha = (int) (elapsed * 255 / DURATION);
            for (int i = framePixels.length - 1; i >= 0; i--) {
                framePixels[i] = (alpha << 24) | (toPixels[i] & 0x00ffffff);
            }
            g.drawImage(fromImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawRGB(framePixels, 0, width, 0, 0, width, height, true);
        }
    }

    /**
     * Draws image squeezed between left and right, one column at a time.
     */
    private static void drawSide(Graphics g, Image image, int left, int right, int width, int height) {
        int sideWidth = right - left;
        if (sideWidth <= 0) {
            return;
        }
        int imageWidth = image.getWidth();
        for (int x = Math.max(left, 0); x < right && x < width; x++) {
            int source = (x - left) * imageWidth / sideWidth;
            g.setClip(x, 0, 1, height);
            g.drawImage(image, x - source, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, width, height);
    }
}
