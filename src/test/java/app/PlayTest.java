package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class PlayTest extends GameOnPhone {

    /* Goes from the main menu through Play into the shop, with these coins and best score stored. */
    private static ShopCanvas openShop(int coins, int best) {
        menu.start();
        menu.scoreStore.saveScore(coins, best, "Diamonds Duel");
        Phone.press(midlet, -5);
        return menu.shopScreen;
    }

    /* Ticks the game until its 120 progress steps are over. */
    private static void tickToTheEnd(GameCanvas game) {
        // The 2000 cap ends the loop even if the game never leaves state 2, so a stuck game fails
        // its assertion instead of hanging.
        for (int i = 0; i < 2000 && GameCanvas.state == 2; i++) {
            game.tick();
        }
    }

    /* Fills the board with one colour and fires on it. */
    private static void clearWholeBoard(GameCanvas game) {
        // All 9 by 8 tiles get the same value, so a single fire clears the whole board.
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 8; col++) {
                game.tiles[row][col] = 0;
            }
        }
        Phone.press(midlet, -5);
    }

    @Test
    public void shopSellsEachPowerUpOnceWhenTheCoinsCoverIt() {
        ShopCanvas shop = openShop(700, 10000);
        assertSame(shop, Phone.shown(midlet));
        assertEquals(700, shop.coins);
        // Up selects buying; the first power-up costs 200 and sells only once.
        Phone.press(midlet, new int[] {-1, -5, -5});
        // 700 - 200 = 500; the second fire on the same power-up takes nothing more.
        assertEquals(500, shop.coins);
        // The fifth costs 1000, more than is left.
        Phone.press(midlet, new int[] {-4, -4, -4, -4, -5});
        assertEquals(500, shop.coins);
        // A tap on the third cell of the first row buys it for 400.
        Phone.tap(midlet, 195, 117);
        // 500 - 400 = 100.
        assertEquals(100, shop.coins);
        // The indices of the first and third power-ups, in the order they were bought.
        assertEquals("[0, 2]", shop.purchases.toString());
        Phone.press(midlet, -7);
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void gameThatBeatsTheBestScoreEndsOnTheNewRecordScreen() throws InterruptedException {
        ShopCanvas shop = openShop(100, 10000);
        GameCanvas game = play();
        // Four clears of a one-colour board: 2160 + 2160, then the multiplier doubles the next two.
        for (int clear = 0; clear < 4; clear++) {
            clearWholeBoard(game);
        }
        // 2160 + 2160 + 4320 + 4320 = 12960.
        assertEquals(12960, Phone.read(game, "score"));
        tickToTheEnd(game);
        assertEquals(5, GameCanvas.state);
        assertEquals(12960, shop.bestScore);
        // Integer division: 12960 / 1500 = 8, so 100 + 8 = 108.
        assertEquals(100 + 12960 / 1500, shop.coins);
        // Zeroing the fields first proves that the values below come back from storage.
        HighScoreStore.coins = 0;
        menu.scoreStore.loadScore();
        assertEquals(108, HighScoreStore.coins);
        assertEquals(12960, HighScoreStore.bestScore);
        // Messages from earlier steps are cleared before the press whose URL is checked.
        Phone.messages.removeAllElements();
        Phone.press(midlet, -5);
        // The query carries the final score of 12960.
        assertEquals("http://www.northwind.example/wap/score.aspx?Appid=APP_ID&Score=12960", Phone.nextUrl());
        Phone.press(midlet, new int[] {-4, -5});
        assertSame(menu, Phone.shown(midlet));
    }

    @Test
    public void gameThatDoesNotBeatTheBestScoreEndsOnGameOverAndGoesBackToTheShop() {
        ShopCanvas shop = openShop(40, 20000);
        GameCanvas game = play();
        tickToTheEnd(game);
        assertEquals(3, GameCanvas.state);
        assertEquals(20000, shop.bestScore);
        // Without a record, the coins stay as they were stored.
        assertEquals(40, shop.coins);
        Phone.press(midlet, -5);
        assertSame(shop, Phone.shown(midlet));
    }

    @Test
    public void pauseTogglesTheStoredSoundSetting() {
        openShop(0, 10000);
        GameCanvas game = play();
        SettingsStore.soundEnabled = true;
        Phone.press(midlet, -7);
        assertEquals(4, GameCanvas.state);
        // Left from resume goes onto the first ad, right comes back, and right again is the sound icon.
        Phone.press(midlet, -3);
        // With the focus on an ad, no menu item is selected.
        assertEquals(-1, menu.menu.selectedIndex);
        Phone.press(midlet, new int[] {-4, -4, -5});
        game.stopTimer();
        assertEquals(2, GameCanvas.state);
        assertFalse(SettingsStore.soundEnabled);
        // The next game reads the stored setting again.
        SettingsStore.soundEnabled = true;
        // startGame reads the stored setting, so the false here shows that the toggle was saved
        // and not just set in the field.
        game.startGame();
        game.stopTimer();
        assertFalse(SettingsStore.soundEnabled);
    }

    @Test
    public void iconMenuWrapsRightFromItsLastIcon() {
        TextMenu icons = new TextMenu();
        icons.initIconMenu("", Assets.menuImage, Assets.gameOverMenu, 240, 320);
        icons.handleKey(-4);
        assertEquals(1, icons.selectedIndex);
        // With these images the second icon is the last, so right from it wraps to 0.
        icons.handleKey(-4);
        assertEquals(0, icons.selectedIndex);
    }

    @Test
    public void clearPlaysASoundOnlyWhileSoundIsOn() throws InterruptedException {
        // The emulator closes a player that played to its end, so this takes a new program's players.
        restart();
        SettingsStore.soundEnabled = true;
        openShop(0, 10000);
        GameCanvas game = play();
        // The emulator reports a sound that played to its end.
        final Vector played = new Vector();
        for (int i = 0; i < game.sound.players.length; i++) {
            game.sound.players[i].addPlayerListener(new PlayerListener() {
                public void playerUpdate(Player player, String event, Object data) {
                    played.addElement(event);
                }
            });
        }
        SettingsStore.soundEnabled = false;
        clearWholeBoard(game);
        // Gives a sound time to play to its end before checking that none did.
        Thread.sleep(500);
        assertEquals(0, played.size());
        SettingsStore.soundEnabled = true;
        clearWholeBoard(game);
        // Waits up to 40 × 50 ms = 2 s for the end event.
        for (int i = 0; i < 40 && played.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one event: one sound for one clear.
        assertEquals("[" + PlayerListener.END_OF_MEDIA + "]", played.toString());
    }

    @Test
    public void coinsAndBestScoreOutliveARestart() {
        ShopCanvas shop = menu.shopScreen;
        shop.coins = 321;
        shop.bestScore = 23456;
        // What the end of a game saves.
        shop.restart();
        // Zeroed so that only what storage holds can bring the values back after the restart.
        HighScoreStore.coins = 0;
        HighScoreStore.bestScore = 0;
        restart();
        assertEquals(321, menu.shopScreen.coins);
        assertEquals(23456, menu.shopScreen.bestScore);
    }
}
