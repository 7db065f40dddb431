package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Follows a touch drag and, after the release, keeps a scrolling container moving with the drag's
 * speed, slowing down until it stops.
 */
public final class FlingTracker implements Runnable {
    private int lastY, prevY;
    private long lastTime, prevTime;
    private int samples;
    /** Pixels per second, positive when the finger moved down. */
    private int velocity;
    private ScrollableContainer target;
    private Thread thread;

    public final synchronized void addSample(int y) {
        prevY = lastY;
        prevTime = lastTime;
        lastY = y;
        lastTime = System.currentTimeMillis();
        samples++;
    }

    /** Forgets the samples and stops any movement. */
    public final synchronized void reset() {
        samples = 0;
        velocity = 0;
        thread = null;
    }

    /** Takes the speed of the last drag step as the speed to keep moving with. */
    public final synchronized void fling() {
        long dt = lastTime - prevTime;
        if (samples < 2 || dt <= 0 || System.currentTimeMillis() - lastTime > 100) {
            velocity = 0;
        } else {
            velocity = (int) ((lastY - prevY) * 1000 / dt);
        }
    }

    /** Starts moving container with the speed found by fling(). */
    public static void start(FlingTracker tracker, ScrollableContainer container) {
        synchronized (tracker) {
            if (tracker.velocity == 0 || tracker.thread != null) {
                return;
            }
            tracker.target = container;
            tracker.thread = new Thread(tracker);
            tracker.thread.start();
        }
    }

    public final void run() {
        Thread me = Thread.currentThread();
        while (true) {
            ScrollableContainer sc;
            int v;
            synchronized (this) {
                if (thread != me || Math.abs(velocity) < 20) {
                    if (thread == me) {
                        thread = null;
                    }
                    return;
                }
                sc = target;
                v = velocity;
                velocity = velocity * 9 / 10;
            }
            // the content sits at y = -offset; moving the finger down scrolls back
            sc.scrollTo(-sc.content.y - v * 30 / 1000, Graphics.TOP);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
