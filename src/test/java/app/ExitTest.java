package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameLoader;
import unnamed.SplashCanvas;

public class ExitTest {

    /* Starts the program, picks Exit from the main menu and returns the MIDlet. */
    private static GameMidlet startAndExit() {
        GameMidlet midlet = Phone.start();
        // From Play, up goes to the top ad, then the bottom ad, then Exit. -5 fires the selection.
        Phone.press(midlet, new int[] {-1, -1, -1, -5});
        return midlet;
    }

    @Test
    public void reminderShowsOnTheSecondStartAndNotOnTheThird() throws InterruptedException {
        // A phone where the game never ran.
        Phone.clearStores();
        GameLoader.savedOpenCount = 0;
        GameMidlet midlet = startAndExit();
        // On the first start no reminder comes up, so Exit ends the program at once.
        assertNull(MIDletBridge.getMIDletContext(midlet));

        // Second start: the reminder; its left soft key hands the rate URL to the phone.
        midlet = startAndExit();
        // The count that the first start saved is read back here.
        assertEquals(1, GameLoader.savedOpenCount);
        assertTrue(Phone.shown(midlet) instanceof SplashCanvas);
        Phone.messages.removeAllElements();
        // -6 is the left soft key.
        Phone.press(midlet, -6);
        assertTrue(Phone.nextUrl().startsWith("http://rate.example/"));
        assertTrue(Phone.shown(midlet) instanceof MainCanvas);
        // It shows once a start: Exit now ends the program.
        Phone.press(midlet, new int[] {-1, -1, -1, -5});
        assertNull(MIDletBridge.getMIDletContext(midlet));

        // Third start: no reminder.
        midlet = startAndExit();
        assertEquals(2, GameLoader.savedOpenCount);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void reminderRightKeyAndTapsGoBackToTheMainMenu() throws InterruptedException {
        // Each of: the right soft key, a tap on the left half and one on the right half.
        int[] taps = {-1, 60, 180};
        // -1 means the right soft key. 60 and 180 are x positions on the left and right halves of
        // the 240-pixel screen, both at y 310 near the bottom.
        for (int i = 0; i < taps.length; i++) {
            // A saved count of 1 makes each start behave like the second, so the reminder shows
            // every time.
            new GameLoader(null).saveOpenCount(1);
            GameMidlet midlet = startAndExit();
            assertTrue(Phone.shown(midlet) instanceof SplashCanvas);
            Phone.messages.removeAllElements();
            if (taps[i] < 0) {
                Phone.press(midlet, -7);
            } else {
                Phone.tap(midlet, taps[i], 310);
            }
            assertTrue(Phone.shown(midlet) instanceof MainCanvas);
            String url = Phone.nextUrl();
            // Only the left-half tap opens the rate link. The soft key and the right-half tap send
            // no URL.
            assertEquals(taps[i] == 60, url != null && url.startsWith("http://rate.example/"));
            // Exit was not chosen, so the program is ended directly.
            Phone.stop(midlet);
        }
    }
}
