/*
 * Drives the game's menus and text screens through simulated key presses on the phone emulator and
 * checks what each screen shows. Each test starts from the main menu, walks it by key codes,
 * checks the shown screen and its scroll position, and leaves with -7. Help and about read the
 * shared static scroll state in TextScroll, while credits keeps its own position field.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreensTest extends GameOnPhone {

    @Test
    public void creditsScrollBetweenTheirEndsAndGoBack() {
        menu.start();
        Phone.press(midlet, new int[] {-2, -5});
        CreditsScreen credits = (CreditsScreen) Phone.shown(midlet);
        // The last reachable position is the number of wrapped lines minus the lines that fit;
        // pressing down three more times than that checks scrolling stops there.
        int last = TextScreen.split(Text.creditsText).length - TextScreen.visibleLines(credits);
        assertTrue(last > 0);
        for (int i = 0; i < last + 3; i++) {
            Phone.press(midlet, -2);
        }
        assertEquals(last, credits.position);
        // Key 50, the number 2 key, scrolls up one line per press, so two presses give last - 2.
        Phone.press(midlet, new int[] {50, 50});
        assertEquals(last - 2, credits.position);
        Phone.press(midlet, -7);
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void optionsShowTheirMenuAndGoBack() {
        menu.start();
        // Choosing options swaps the menu's items in place instead of showing a new screen.
        Phone.press(midlet, new int[] {-2, -2, -2, -5});
        assertSame(menu, Phone.shown(midlet));
        assertSame(Text.optionsMenuItems, menu.menu.items);
        Phone.press(midlet, -7);
        assertSame(Text.mainMenuItems, menu.menu.items);
    }

    @Test
    public void optionsShopShowsTheStoredCoinsAndBestScore() {
        // Stored before the program starts, which loads the shop once.
        menu.scoreStore.saveScore(650, 15000, "Diamonds Duel");
        restart();
        Phone.press(midlet, new int[] {-2, -2, -2, -5, -5});
        assertSame(menu.shopScreen, Phone.shown(midlet));
        assertEquals(650, menu.shopScreen.coins);
        assertEquals(15000, menu.shopScreen.bestScore);
        // It sells as the shop from Play does.
        Phone.press(midlet, new int[] {-1, -5});
        // Up then fire buys the first power-up for 200, taking 650 to 450.
        assertEquals(450, menu.shopScreen.coins);
    }

    @Test
    public void aboutFitsOnTheScreenAndDoesNotScroll() {
        menu.start();
        Phone.press(midlet, new int[] {-2, -2, -2, -5, -2, -5});
        assertTrue(Phone.shown(midlet) instanceof TextScreen);
        // The about text fits within the visible lines, so down presses leave the line at 0.
        Phone.press(midlet, new int[] {-2, -2});
        assertEquals(0, TextScroll.line);
        Phone.press(midlet, -7);
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void helpScrollsBetweenItsEndsAndGoesBack() {
        menu.start();
        Phone.press(midlet, new int[] {-2, -2, -2, -5, -2, -2, -5});
        TextScreen help = (TextScreen) Phone.shown(midlet);
        int last = TextScreen.split(Text.helpText).length - TextScreen.visibleLines(help);
        assertTrue(last > 0);
        for (int i = 0; i < last + 3; i++) {
            // Key 56, the number 8 key, scrolls down as the down key does.
            Phone.press(midlet, 56);
        }
        assertEquals(last, TextScroll.line);
        // The pixel offset is the line times the font height, so a last of 5 with a 15-pixel font
        // gives 75.
        assertEquals(last * Text.lineFont.getHeight(), TextScroll.offset);
        for (int i = 0; i < last + 3; i++) {
            Phone.press(midlet, -1);
        }
        assertEquals(0, TextScroll.line);
        assertEquals(0, TextScroll.offset);
        Phone.press(midlet, -7);
        assertSame(menu, Phone.shown(midlet));
    }
}
