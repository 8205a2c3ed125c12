package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The game started once for a test class, on a phone where it never ran before.
 */
public abstract class GameOnPhone {

    static GameMidlet midlet;
    static MainCanvas menu;

    @BeforeClass
    public static void startProgram() {
        // Without stores, the open count starts from 0 and the first start shows the main menu,
        // not the reminder.
        Phone.clearStores();
        midlet = Phone.start();
        menu = Phone.menu(midlet);
    }

    @AfterClass
    public static void stopProgram() {
        Phone.stop(midlet);
    }

    /* Ends the program and starts it again. */
    static void restart() {
        Phone.stop(midlet);
        midlet = Phone.start();
        menu = Phone.menu(midlet);
    }

    /* Starts a game from the shop's play button and runs its ready screen; the test then ticks it. */
    static GameCanvas play() {
        // Down moves to the shop's Play entry, then fire starts the game.
        Phone.press(midlet, new int[] {-2, -5});
        GameCanvas game = menu.gameScreen;
        assertSame(game, Phone.shown(midlet));
        // Stopping the timer makes the test's own ticks the only ones.
        game.stopTimer();
        // 31 ticks, from 0 to 30, take the ready screen through to state 2.
        for (int i = 0; i <= 30; i++) {
            game.tick();
        }
        assertEquals(2, GameCanvas.state);
        return game;
    }
}
