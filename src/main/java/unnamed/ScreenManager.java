package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the screens by index and switches the main canvas from one to another with a
 * transition.
 */
public final class ScreenManager {
    /** Size of the main canvas, known once it has been made. */
    public static int screenWidth;
    public static int screenHeight;

    private final Vector screens = new Vector();
    private HomeCanvas canvas;
    private BaseForm current;

    /** Puts screen at index, the number showScreen and getScreen use. */
    public final void addScreen(int index, BaseForm screen) {
        if (screens.size() <= index) {
            screens.setSize(index + 1);
        }
        screens.setElementAt(screen, index);
    }

    public final BaseForm getScreen(int index) {
        return (BaseForm) screens.elementAt(index);
    }

    /** The screen shown now (during a transition, still the one being left). */
    public final BaseForm getCurrent() {
        return current;
    }

    final void setCanvas(HomeCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Switches to form: takes a picture of the screen shown now and of form, and lets the
     * transition draw its way from one to the other on the main canvas.
     */
    public final void show(BaseForm form, Transition transition) {
        Image fromImage = Image.createImage(screenWidth, screenHeight);
        Graphics g = fromImage.getGraphics();
        if (current != null) {
            current.paintForm(g);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        Image toImage = Image.createImage(screenWidth, screenHeight);
        form.paintForm(toImage.getGraphics());
        transition.start(this, form, fromImage, toImage);
        canvas.play(transition);
    }

    /** Makes form the shown screen; the end of every transition. */
    public final void setScreen(BaseForm form) {
        current = form;
        canvas.setForm(form);
    }

    /** Goes back to the home screen, screen 0. */
    public final void goHome() {
        show(getScreen(0), Transition.getInstantTransition());
    }

    /** Puts the main canvas back on the display (after a TextBox or the camera) and repaints. */
    public final void refresh() {
        canvas.showCanvas();
    }
}
