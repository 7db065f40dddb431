/*
 * Draws a busy indicator across six cells, an empty container on each side of four image slots.
 * One slot shows the second icon and the rest show the first, and the highlight steps one slot per
 * tick on a background thread. startAnimation starts that thread with a tick count and a screen to
 * show when the count runs out, and stopAnimation clears the thread reference and resets the
 * slots. Each loop pass checks that it is still the current animationThread, so after a stop and
 * restart only the newest thread keeps drawing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FrameAnimation extends Container implements Runnable {

    private long frameDelay;
    private int currentFrame = 0;
    private Thread animationThread;
    private boolean running = true;
    private AppController controller;
    private Image[] frames;
    /**
     * -1 repeats until stopped; a positive value counts down once per tick, and 0 ends the loop.
     */
    private int repeatCount = -1;
    /**
     * Screen id shown when a positive repeatCount runs down to zero without a stop.
     */
    private int nextScreen;
    private ImageComponent[] sprites = new ImageComponent[4];

    public FrameAnimation(long frameDelay, AppController controller) {
	this.controller = controller;
	this.frameDelay = frameDelay;
	setPreferredSize(0, 0);
	frames = controller.getIcons();
	setLayout(new GridLayout(false, 6, 1));
	this.add(new Container());
	int i = 0;
	while (i < 4) {
	    sprites[i] = new ImageComponent(frames[0]);
	    sprites[i].setPreferredSize(0, 0);
	    this.add(sprites[i]);
	    i++;
	}
	this.add(new Container());
	setFocusable(false);
	layout();
    }

    public final void run() {
	// a thread that a stop and a new start have replaced ends after its sleep
	while (this.running && animationThread == Thread.currentThread() && this.repeatCount != 0) {
	    sprites[currentFrame].setImage(frames[0]);
	    // Wraps through slots 0 to 3; the old slot is reset before the new one gets the highlight
	    // frame.
	    currentFrame = (currentFrame + 1) % 4;
	    sprites[currentFrame].setImage(frames[1]);
	    repaint();
	    try {
		// A delay below 1 ms falls back to 200 ms.
		if (frameDelay < 1) {
		    Thread.sleep(200);
		} else {
		    Thread.sleep(frameDelay);
		}
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
	    }
	    if (repeatCount > 0 && animationThread == Thread.currentThread()) {
		--repeatCount;
	    }
	}
	// stopAnimation clears running, so only a natural run-out gets here; for example, repeat 3
	// draws three ticks and then shows nextScreen.
	if (this.running && animationThread == Thread.currentThread() && repeatCount == 0) {
	    this.stopAnimation();
	    controller.showScreen(nextScreen, true);
	}
    }

    public final void startAnimation(int repeat, int screen) {
	// A call while a thread reference exists is ignored, so stopAnimation must come first to
	// restart.
	if (animationThread == null) {
	    animationThread = new Thread(this);
	    running = true;
	    repeatCount = repeat;
	    nextScreen = screen;
	    animationThread.start();
	}
    }

    public final void stopAnimation() {
	running = false;
	repeatCount = 0;
	animationThread = null;
	sprites[currentFrame].setImage(frames[0]);
	currentFrame = 0;
    }
}
