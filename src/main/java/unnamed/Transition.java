/*
 * Base for animated changes between two forms, with lazily created shared instances for slide,
 * fade and instant variants. start records the target form and both snapshot images, stamps the
 * start time and takes the single static TransitionLock. finish sets the target form on the screen
 * manager, releases that lock and calls onEnter. paint passes the time elapsed since start to
 * paintFrame, which subclasses override to draw each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Transition {

    private static Transition instantTransition;
    private static Transition slideTransition;
    private static Transition fadeTransition;
    /**
     * One lock is shared by all transitions, so isLocked reports whether any started transition
     * has not yet finished.
     */
    private static TransitionLock transitionLock = new TransitionLock();
    private long startTime;
    private BaseForm toForm;
    private ScreenManager screenManager;
    protected Image fromImage;
    protected Image toImage;

    public static Transition getSlideTransition() {
	// Each kind is created on first request and then reused, so each start overwrites that
	// instance's form, images and start time.
	if (slideTransition == null) {
	    slideTransition = new Builder(false, true);
	}
	return slideTransition;
    }

    public static Transition getFadeTransition() {
	if (fadeTransition == null) {
	    fadeTransition = new Builder(false, false);
	}
	return fadeTransition;
    }

    public static Transition getInstantTransition() {
	if (instantTransition == null) {
	    instantTransition = new InstantTransition();
	}
	return instantTransition;
    }

    public final void start(ScreenManager screenManager, BaseForm toForm, Image fromImage, Image toImage) {
	this.screenManager = screenManager;
	setImages(fromImage, toImage);
	this.toForm = toForm;
	startTime = System.currentTimeMillis();
	transitionLock.lock(screenManager);
    }

    public void setImages(Image fromImage, Image toImage) {
	this.fromImage = fromImage;
	this.toImage = toImage;
    }

    public static boolean isLocked() {
	return TransitionLock.isHeld(transitionLock);
    }

    public final void finish() {
	// The target form is set on the manager before the lock is released and onEnter runs.
	screenManager.setScreen(toForm);
	TransitionLock.release(transitionLock);
	toForm.onEnter();
    }

    public final void paint(Graphics g) {
	paintFrame(g, System.currentTimeMillis() - startTime);
    }

    public void paintFrame(Graphics g, long elapsed) {
    }
}
