/*
 * A timer task that advances the game canvas on each run while GameCanvas.state is 1 or 2, then
 * updates its ads and repaints in every state. Exceptions from the game tick are printed rather
 * than escaping run, because an exception escaping a TimerTask ends the Timer's thread and every
 * later run with it.
 */
package app;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    private GameCanvas canvas;

    public RefreshTask(GameCanvas canvas) {

        this.canvas = canvas;
    }

    public final void run() {
        if (GameCanvas.state == 2 || GameCanvas.state == 1) {
            if (GameCanvas.state == 2) {
                try {
                    canvas.tick();
                } catch (Exception e) {
                     e.printStackTrace();
                }
            } else if (GameCanvas.state == 1) {
                try {
                    canvas.tick();
                } catch (Exception e) {
                     e.printStackTrace();
                }
            }
        }
        canvas.adTick();
        canvas.repaint();
    }
}
