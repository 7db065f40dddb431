/*
 * Paints one of three things, checked in this order: a wrapped, scrollable message, the current
 * frame of a running transition, or the current form. While a message is shown, keys and taps only
 * scroll it or close it. Otherwise keys and pointer events go to the form, except while
 * Transition.isLocked(). play starts a thread that repaints every FRAME_DELAY milliseconds for as
 * long as the same transition stays set. setForm clears the transition, which ends that loop. The
 * canvas size is written to ScreenManager in the constructor and again in sizeChanged.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one full-screen canvas of the application. It paints the current form (its root, soft key
 * bar and popups), the frames of a running transition, or a message, and hands keys and pointer
 * events to the form.
 */
public final class HomeCanvas extends Canvas implements Runnable {
    /** Time between two frames of a transition, in milliseconds. */
    private static final int FRAME_DELAY = 40;

    private final AppController controller;
    private BaseForm form;
    private Transition transition;

    /**
     * While not null the canvas is in message mode: paint draws messageLines, and input only
     * scrolls or closes the message.
     */
    private String message;
    private Callback messageClosed;
    private Vector messageLines;
    /**
     * Index of the first message line shown, kept between 0 and maxMessageTop() by keyPressed.
     */
    private int messageTop;
    private final Font messageFont = Font.getDefaultFont();

    /** Up and down arrows: 0 and 1 point up, 2 and 3 point down. */
    private Image[] arrows;

    public HomeCanvas(AppController controller) {
        this.controller = controller;
        setFullScreenMode(true);
        // The static screen size is set before any form is given bounds, so layout code reading
        // ScreenManager sees the real size.
        ScreenManager.screenWidth = getWidth();
        ScreenManager.screenHeight = getHeight();
        controller.getScreenManager().setCanvas(this);
    }

    public final void setArrowImages(Image[] arrows) {
        this.arrows = arrows;
    }

    /**
     * Shows text over the whole canvas until a key or a tap; UP and DOWN scroll a text longer
     * than the screen. closed, when not null, is told once the message is gone.
     */
    public final void showMessage(String text, Callback closed) {
        message = text;
        messageClosed = closed;
        // The width leaves a 4-pixel margin on each side, matching the x of 4 used in
        // paintMessage.
        messageLines = wrap(text, getWidth() - 8);
        messageTop = 0;
        repaint();
    }

    final void setForm(BaseForm form) {
        this.form = form;
        // Clearing the transition ends the repaint loop of a playing one, and lets repaintForm
        // repaint again.
        transition = null;
        form.setCanvas(this);
        form.setBounds(0, 0, getWidth(), getHeight());
        repaint();
    }

    final void repaintForm(BaseForm form) {
        // Repaints asked for by a form that is no longer current, or during a transition, are
        // dropped so they cannot draw over the transition frames.
        if (form == this.form && transition == null) {
            repaint();
        }
    }

    /** Runs transition until it has finished. */
    final void play(Transition transition) {
        this.transition = transition;
        new Thread(this).start();
    }

    final void showCanvas() {
        controller.showDisplayable(this);
        repaint();
    }

    public final void run() {
        Transition running = transition;
        // The loop runs only while this same transition is still set, so setForm, or a later play
        // with another transition, ends this thread.
        while (running != null && running == transition) {
            repaint();
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final void paint(Graphics g) {
        // A message hides both a transition and the form until it is closed.
        if (message != null) {
            paintMessage(g);
        } else if (transition != null) {
            transition.paint(g);
        } else if (form != null) {
            form.paintForm(g);
        }
    }

    protected final void sizeChanged(int w, int h) {
        ScreenManager.screenWidth = w;
        ScreenManager.screenHeight = h;
        if (form != null) {
            form.setBounds(0, 0, w, h);
            form.refresh();
        }
    }

    private void paintMessage(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setColor(0);
        g.setFont(messageFont);
        int lineHeight = messageFont.getHeight();
        // Lines are lineHeight apart and scrolling moves them up by whole lines: with lineHeight
        // 16 and messageTop 2 the first line is drawn at y -28, above the screen.
        int y = 4 - messageTop * lineHeight;
        for (int i = 0; i < messageLines.size(); i++, y += lineHeight) {
            g.drawString((String) messageLines.elementAt(i), 4, y, Graphics.TOP | Graphics.LEFT);
        }
        if (arrows != null) {
            // The arrow at index 0 is drawn only when there are lines above, and the one at index
            // 2 only when there are lines below.
            if (messageTop > 0 && arrows[0] != null) {
                g.drawImage(arrows[0], width / 2, 0, Graphics.TOP | Graphics.HCENTER);
            }
            if (messageTop < maxMessageTop() && arrows[2] != null) {
                g.drawImage(arrows[2], width / 2, height, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    private int maxMessageTop() {
        // Lines that fit between the 4-pixel top and bottom margins: with height 100 and font
        // height 16, 92 / 16 gives 5, so 12 lines allow a top of at most 7.
        int visible = (getHeight() - 8) / messageFont.getHeight();
        return Math.max(0, messageLines.size() - visible);
    }

    /** Breaks text into lines no wider than width, at spaces where it can. */
    private Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = start;
            int lastSpace = -1;
            // Grows end while the next character is not a newline and start..end still fits. For
            // "ab cd" with room for 4 characters, it stops at end 4 with lastSpace 2, so the line
            // is cut back to "ab".
            while (end < length && text.charAt(end) != '\n'
                    && messageFont.substringWidth(text, start, end - start + 1) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // The line breaks at a space only when width stopped it. A space at start itself does
            // not count.
            if (end < length && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            } else if (end == start) {
                // A character wider than width still gets its own line, so start always moves on
                // and the loop ends.
                end++;
            }
            lines.addElement(text.substring(start, end));
            start = end;
            // Only one separating space or newline is skipped, so a second space begins the next
            // line.
            if (start < length && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
                start++;
            }
        }
        return lines;
    }

    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = gameAction(keyCode);
        if (message != null) {
            // UP and DOWN scroll only within range; any other key, or UP at the top or DOWN at the
            // end, closes the message.
            if (action == UP && messageTop > 0) {
                messageTop--;
                repaint();
            } else if (action == DOWN && messageTop < maxMessageTop()) {
                messageTop++;
                repaint();
            } else {
                closeMessage();
            }
            return;
        }
        if (form != null && !Transition.isLocked()) {
            form.keyPressed(keyCode, action);
        }
    }

    protected final void keyRepeated(int keyCode) {
        int action = gameAction(keyCode);
        // Only direction keys repeat while held, so a held FIRE or other key acts once.
        if (action == UP || action == DOWN || action == LEFT || action == RIGHT) {
            keyPressed(keyCode);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (message != null) {
            closeMessage();
        } else if (form != null && !Transition.isLocked()) {
            // 0, 1 and 2 tell dispatchPointer whether this is a press, a drag or a release.
            form.dispatchPointer(0, x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        // While a message is shown, drags and releases are dropped; only the press closes it.
        if (message == null && form != null && !Transition.isLocked()) {
            form.dispatchPointer(1, x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (message == null && form != null && !Transition.isLocked()) {
            form.dispatchPointer(2, x, y);
        }
    }

    private void closeMessage() {
        // The state is cleared and a repaint asked for before the callback runs, so a callback
        // that shows a new message keeps it.
        Callback closed = messageClosed;
        message = null;
        messageClosed = null;
        messageLines = null;
        repaint();
        if (closed != null) {
            closed.onAction();
        }
    }
}
