package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It creates the controller once and shows the screens it is given.
 */
public final class GameMidlet extends MIDlet {

    public Display display;
    private AppController controller;

    protected final void startApp() {
        // startApp runs again after a pause, so the controller is created only the first time.
        if (controller == null) {
            display = Display.getDisplay(this);
            controller = new AppController(this);
        }
    }

    protected final void pauseApp() {
    }

    public final void showScreen(Displayable screen) {
        // display is set only in the first startApp, so this must not be called before that.
        display.setCurrent(screen);
    }

    public final void destroyApp(boolean unconditional) {
        // The tests treat a null MIDlet context after this as the program having ended.
        notifyDestroyed();
    }
}
