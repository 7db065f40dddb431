package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the new screen at once.
 */
final class InstantTransition extends Transition {

    public final void paintFrame(Graphics g, long elapsed) {
        g.drawImage(toImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        finish();
    }
}
