/*
 * Drives the main menu of the single program that GameOnPhone starts for the class, pressing keys
 * and checking the selection, the shown screen and the URL handed to the phone. Beyond the five
 * entries, the selection index -1 is the top ad and items.length is the bottom ad.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest extends GameOnPhone {

    @Test
    public void startShowsMainMenu() {
        assertSame(menu, Phone.shown(midlet));
        assertSame(Text.mainMenuItems, menu.menu.items);
        assertEquals(0, menu.menu.selectedIndex);
    }

    @Test
    public void selectionMovesOntoTheAdsAndBack() {
        // The tests share one running program, so each test goes back to the main menu first
        // instead of depending on where the last test left it.
        menu.start();
        // Down from the last entry goes onto the bottom ad, then round to the top ad and back to Play.
        Phone.press(midlet, new int[] {-2, -2, -2, -2, -2});
        assertEquals(menu.menu.items.length, menu.menu.selectedIndex);
        // 56 is KEY_NUM8, the keypad's down key. From the bottom ad (index 5) it wraps to the top
        // ad at -1.
        Phone.press(midlet, 56);
        assertEquals(-1, menu.menu.selectedIndex);
        Phone.press(midlet, -2);
        assertEquals(0, menu.menu.selectedIndex);
        // Up from Play goes onto the top ad, then onto the bottom ad, then to Exit.
        Phone.press(midlet, new int[] {-1, 50});
        assertEquals(menu.menu.items.length, menu.menu.selectedIndex);
        Phone.press(midlet, -1);
        assertEquals(4, menu.menu.selectedIndex);
    }

    @Test
    public void fireOnAnAdOpensItAndReturnsToPlay() {
        menu.start();
        Phone.press(midlet, new int[] {-1, -5});
        assertEquals(0, menu.menu.selectedIndex);
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void moreGamesHandsItsUrlToThePhone() throws InterruptedException {
        menu.start();
        Phone.messages.removeAllElements();
        Phone.press(midlet, new int[] {-2, -2, -5});
        assertTrue(Phone.nextUrl().startsWith("http://www.northwind.example/wap/index.aspx"));
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void menuTimerTicks() throws InterruptedException {
        // frameCount is private, so it is read by reflection. The test only needs it to grow
        // during the 1.6-second wait.
        int before = Phone.read(menu, "frameCount");
        Thread.sleep(1600);
        assertTrue(Phone.read(menu, "frameCount") > before);
    }
}
