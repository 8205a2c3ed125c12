package app;

import java.util.TimerTask;

/**
 * Timer task of the main menu: each run ticks the menu, which refreshes ads and repaints.
 */
final class TickTask extends TimerTask {

    private MainCanvas canvas;

    public TickTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Runs on the Timer's own thread, not on the display's event thread.
        canvas.tick();
    }
}
