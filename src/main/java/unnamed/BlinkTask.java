/*
 * Runs a background loop that, every interval milliseconds, swaps tab-bar color slot 8 between a
 * fixed color and the primary color and re-marks the second tab. When stop() or a newer thread
 * ends the loop, it restores the fixed color.
 */
package unnamed;

public final class BlinkTask implements Runnable {
    private AppController appController;
    private int interval = 500;
    private Thread thread;
    private boolean stopped;

    public BlinkTask(AppController appController) {
        this.appController = appController;
    }

    public final void run() {
        int blinkState = 1;
        do {
            try {
                synchronized (this) {
                    wait(interval);
                }
                if (blinkState % 2 == 0) {
                    appController.getHomePanel().tabs.setColor(8, 16742160);
                } else {
                    appController.getHomePanel().tabs.setColor(8, AppResources.colorPrimary);
                }
                appController.getHomePanel().tabs.markSecondTab(1);
                // Cycles 1, 2, 1, and so on: odd values pick the primary color and even values the
                // fixed one.
                blinkState = blinkState % 2 + 1;
            } catch (Exception e) {
                System.out.println(e);
            }
        } while (!stopped && thread == Thread.currentThread());
        appController.getHomePanel().tabs.setColor(8, 16742160);
        appController.getHomePanel().tabs.markSecondTab(1);
    }

    public final void start() {
        // A repeated start while running is ignored; stop() clears thread so that a later start
        // makes a new one.
        if (thread == null) {
            thread = new Thread(this);
            stopped = false;
            thread.start();
        }
    }

    public final void stop() {
        stopped = true;
        thread = null;
    }
}
