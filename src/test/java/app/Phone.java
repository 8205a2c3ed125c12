package app;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs the game in MicroEmulator's headless mode inside the test JVM, with file record stores
 * under the user.home that the build sets, and presses keys through the phone's display.
 */
final class Phone {

    static final Vector messages = new Vector();

    static {
        // The speaker: ALSA's null device, so that sounds play on a machine without a sound card.
        try {
            // HOME is used rather than user.home, because ALSA reads .asoundrc from the
            // environment's home.
            new File(System.getenv("HOME")).mkdirs();
            FileWriter alsa = new FileWriter(new File(System.getenv("HOME"), ".asoundrc"));
            alsa.write("pcm.!default { type null }\n");
            alsa.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Every emulator message is queued. nextUrl takes a URL from the text of the message that
        // platformRequest produces.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                synchronized (messages) {
                    messages.addElement(text);
                    // Wakes nextUrl as soon as a message arrives.
                    messages.notifyAll();
                }
            }
        });
    }

    /* Deletes every record store, as on a phone where the game was never run. */
    static void clearStores() {
        // File record stores lie under .microemulator in user.home, with one folder per suite.
        File home = new File(System.getProperty("user.home"), ".microemulator");
        File[] suites = home.listFiles();
        // listFiles returns null for a missing folder, so a fresh home is simply skipped.
        for (int i = 0; suites != null && i < suites.length; i++) {
            File[] stores = suites[i].listFiles();
            for (int j = 0; stores != null && j < stores.length; j++) {
                stores[j].delete();
            }
        }
    }

    /* Starts the program as the phone does and returns its MIDlet, showing the main menu. */
    static GameMidlet start() {
        // A 240 by 320 device with file record stores, so that stores survive from one start to
        // the next.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "file", "app.GameMidlet"});
        // The emulator remembers the MIDlet that this thread started first; this start's is wanted.
        MIDletBridge.setThreadMIDletContext(null);
        GameMidlet midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        // Waits until startup events have run, so the menu is shown on return.
        sync(midlet);
        return midlet;
    }

    /* Ends the program through its Exit path's destroyApp. */
    static void stop(GameMidlet midlet) {
        // Ends the MIDlet without pressing any keys.
        midlet.destroyApp(true);
    }

    static MainCanvas menu(GameMidlet midlet) {
        return (MainCanvas) shown(midlet);
    }

    /* Presses the keys one by one on the shown screen and waits until each is handled. */
    static void press(GameMidlet midlet, int[] keys) {
        for (int i = 0; i < keys.length; i++) {
            // Keys go in through the display, as the keypad's would, to the screen that is shown.
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keys[i]);
            sync(midlet);
        }
    }

    static void press(GameMidlet midlet, int key) {
        press(midlet, new int[] {key});
    }

    static void tap(GameMidlet midlet, int x, int y) {
        // Only a release is sent, with no press before it.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerReleased(x, y);
        sync(midlet);
    }

    static Displayable shown(GameMidlet midlet) {
        return midlet.display.getCurrent();
    }

    /* Paints the game once into an image, as the phone's repaint does. */
    static void paint(GameCanvas game) {
        // Paints into an off-screen image of the canvas's size, so nothing is shown.
        game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
    }

    /* Reads a private int field, for state that the screens only draw. */
    static int read(Object target, String name) {
        try {
            // getDeclaredField finds only fields declared by the object's own class, not inherited
            // ones.
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /* Waits for the URL that the program hands to the phone, or null after two seconds. */
    static String nextUrl() throws InterruptedException {
        synchronized (messages) {
            long end = System.currentTimeMillis() + 2000;
            while (messages.isEmpty() && System.currentTimeMillis() < end) {
                messages.wait(100);
            }
            if (messages.isEmpty()) {
                return null;
            }
            String text = (String) messages.elementAt(0);
            messages.removeElementAt(0);
            // Returns the text after "URL:". Without that marker, indexOf gives -1 and the text
            // from index 3 is returned.
            return text.substring(text.indexOf("URL:") + 4).trim();
        }
    }

    /* Returns once the display has run every event put on it before, and those they put on it. */
    static void sync(GameMidlet midlet) {
        // Runs twice because events queued while the first round runs wait behind its marker. The
        // second marker runs only after them.
        syncOnce(midlet);
        syncOnce(midlet);
    }

    private static void syncOnce(GameMidlet midlet) {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        // callSerially runs this after the events already queued on the display.
        midlet.display.callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            // Five seconds at most, checked every 50 ms.
            long end = System.currentTimeMillis() + 5000;
            // A MIDlet that ended has no display left to answer.
            while (!ran[0] && System.currentTimeMillis() < end && MIDletBridge.getMIDletContext(midlet) != null) {
                try {
                    done.wait(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Throws only if the MIDlet is still running. An ended one returns quietly.
        if (!ran[0] && MIDletBridge.getMIDletContext(midlet) != null) {
            throw new IllegalStateException("display did not answer");
        }
    }
}
