package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameRulesTest extends GameOnPhone {

    private GameCanvas game;

    /* A new game from the shop, past its ready screen; the test ticks and paints it itself. */
    @Before
    public void playNewGame() {
        menu.start();
        // Play is selected after start(), so fire opens the shop.
        Phone.press(midlet, -5);
        game = play();
    }

    /* Fills the board in rows of alternating colours 2 and 3. */
    private void stripes() {
        // Each row is one colour group of 8 tiles, and neighbouring rows differ. Tiles that a test
        // sets form groups only with the rows they touch.
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 8; col++) {
                game.tiles[row][col] = 2 + row % 2;
            }
        }
    }

    /* Moves the cursor with the right key until it stands on the cell. */
    private void cursorTo(int row, int col) {
        // cursorIndex is row * 8 + col on the 72-cell board. Adding 72 keeps the difference
        // positive before the modulo. From 70 to (0, 3): (3 - 70 + 72) % 72 = 5 presses.
        int steps = (row * 8 + col - Phone.read(game, "cursorIndex") + 72) % 72;
        for (int i = 0; i < steps; i++) {
            Phone.press(midlet, -4);
        }
    }

    @Test
    public void cursorMovesAndWrapsAroundTheBoard() {
        cursorTo(0, 3);
        // Up from row 0 wraps to the bottom row: 3 - 8 + 72 = 67.
        Phone.press(midlet, -1);
        assertEquals(67, Phone.read(game, "cursorIndex"));
        // 56 is the 8 key, down, so 67 + 8 wraps to 3.
        Phone.press(midlet, 56);
        assertEquals(3, Phone.read(game, "cursorIndex"));
        cursorTo(0, 0);
        // 52 is the 4 key, left, so cell 0 wraps to the last cell, 71.
        Phone.press(midlet, 52);
        assertEquals(71, Phone.read(game, "cursorIndex"));
        // Right from the last cell wraps to 0.
        Phone.press(midlet, -4);
        assertEquals(0, Phone.read(game, "cursorIndex"));
    }

    @Test
    public void connectedGroupOfThreeOrMoreIsCleared() {
        stripes();
        // An L of four 0s, and one more 0 that only touches it across a corner.
        game.tiles[0][0] = 0;
        game.tiles[0][1] = 0;
        game.tiles[1][1] = 0;
        game.tiles[2][1] = 0;
        game.tiles[3][2] = 0;
        cursorTo(0, 0);
        Phone.press(midlet, -5);
        assertEquals(-1, game.tiles[0][0]);
        assertEquals(-1, game.tiles[0][1]);
        assertEquals(-1, game.tiles[1][1]);
        assertEquals(-1, game.tiles[2][1]);
        assertEquals(-1, game.clearFlags[2][1]);
        // A corner contact does not join the group, so this tile stays.
        assertEquals(0, game.tiles[3][2]);
        // The tile under the L's corner keeps colour 3 from the stripes.
        assertEquals(3, game.tiles[1][0]);
        assertTrue(game.animating);
        assertEquals(1, game.streak);
        // Four tiles at multiplier 1 score 10 each.
        assertEquals(40, Phone.read(game, "score"));
    }

    @Test
    public void groupSmallerThanThreeStaysAndResetsStreakAndMultiplier() {
        stripes();
        game.tiles[4][4] = 0;
        game.tiles[4][5] = 0;
        game.streak = 2;
        game.multiplier = 3;
        game.streakGoal = 5;
        cursorTo(4, 4);
        Phone.press(midlet, -5);
        assertEquals(0, game.tiles[4][4]);
        assertEquals(0, game.tiles[4][5]);
        assertEquals(0, game.streak);
        assertEquals(1, game.multiplier);
        // The goal falls back to 3 along with the multiplier.
        assertEquals(3, game.streakGoal);
        assertEquals(0, Phone.read(game, "score"));
    }

    @Test
    public void scoreGrowsPerTileWithGroupSizeAndMultiplier() {
        // Per tile that is 10 for 4, 15 for 5, 20 for 8, 25 for 11 and 30 for 16 tiles. So 5 tiles
        // give 5 * 15 = 75.
        int[] sizes = {4, 5, 8, 11, 16};
        int[] points = {40, 75, 160, 275, 480};
        int total = 0;
        for (int i = 0; i < sizes.length; i++) {
            game.addScore(sizes[i]);
            total += points[i];
            assertEquals(total, Phone.read(game, "score"));
        }
        // Reaching the streak goal raises the multiplier for this clear and the goal for the next.
        game.streak = 3;
        // Four tiles at multiplier 2 give 2 * 40 = 80.
        game.addScore(4);
        assertEquals(total + 80, Phone.read(game, "score"));
        assertEquals(2, game.multiplier);
        assertEquals(4, game.streakGoal);
        assertEquals(0, game.streak);
    }

    @Test
    public void tilesCollapseTowardsTheHalfOfTheLastClear() {
        stripes();
        game.tiles[8][0] = 0;
        game.tiles[8][1] = 0;
        game.tiles[8][2] = 0;
        cursorTo(8, 0);
        Phone.press(midlet, -5);
        // One tick both collapses the column and refills the emptied edge.
        game.tick();
        // Bottom half: the column moved down a row and row 0 was refilled.
        assertEquals(3, game.tiles[8][0]);
        assertEquals(2, game.tiles[1][0]);
        // Refills are random, so only the 0 to 3 range is checked.
        assertTrue(game.tiles[0][0] >= 0 && game.tiles[0][0] < 4);

        stripes();
        game.tiles[0][0] = 0;
        game.tiles[0][1] = 0;
        game.tiles[0][2] = 0;
        cursorTo(0, 0);
        Phone.press(midlet, -5);
        game.tick();
        // Top half: the column moved up a row and row 8 was refilled.
        assertEquals(3, game.tiles[0][0]);
        assertEquals(2, game.tiles[7][0]);
        assertTrue(game.tiles[8][0] >= 0 && game.tiles[8][0] < 4);
    }

    @Test
    public void powerUpDueOnTheFirstProgressStepTurnsUp() throws Exception {
        // A bought power-up of type 2. spawnTicks of {0} makes it due on the first progress step.
        menu.shopScreen.purchases.addElement(new Integer(2));
        java.lang.reflect.Field schedule = GameCanvas.class.getDeclaredField("spawnTicks");
        schedule.setAccessible(true);
        schedule.set(game, new int[] {0});
        for (int i = 0; i < 10; i++) {
            game.tick();
        }
        int found = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 8; col++) {
                if (game.items[row][col] != null) {
                    found++;
                }
            }
        }
        // A single purchase yields exactly one power-up on the board.
        assertEquals(1, found);
    }

    /* Puts a power-up of the type at the cursor, fires on it and paints until it is used up. */
    private void firePowerUp(int type, int row, int col) {
        cursorTo(row, col);
        // Placed directly, without going through the shop.
        game.items[row][col] = new TileEffect(game, type);
        int score = Phone.read(game, "score");
        Phone.press(midlet, -5);
        // Firing on a power-up adds 300 points, as the help text states.
        assertEquals(score + 300, Phone.read(game, "score"));
        // Painting drives the power-up's animation. 30 paints bound the wait for it to be used up.
        for (int i = 0; i < 30 && game.items[row][col] != null; i++) {
            Phone.paint(game);
        }
        assertNull(game.items[row][col]);
    }

    @Test
    public void eachPowerUpChangesTheBoardInItsOwnWay() {
        // 0 clears the 3 by 3 block around it.
        stripes();
        firePowerUp(0, 4, 4);
        // The corners of the 3 by 3 block are cleared. (2, 4) and (3, 6) lie just outside it and
        // keep their stripe colours.
        assertEquals(-1, game.tiles[3][3]);
        assertEquals(-1, game.tiles[5][5]);
        assertEquals(2, game.tiles[2][4]);
        assertEquals(3, game.tiles[3][6]);

        // 1 paints the block in its centre's colour.
        stripes();
        firePowerUp(1, 4, 4);
        // The centre is in row 4, which has colour 2, so odd row 3 turns from 3 to 2.
        assertEquals(2, game.tiles[3][3]);
        assertEquals(2, game.tiles[5][5]);
        assertEquals(3, game.tiles[3][6]);

        // 2 clears its column.
        stripes();
        firePowerUp(2, 4, 4);
        for (int row = 0; row < 9; row++) {
            assertEquals(-1, game.tiles[row][4]);
        }
        // Neighbouring column 3 keeps its stripes.
        assertEquals(2, game.tiles[0][3]);

        // 3 clears its row and its column.
        stripes();
        firePowerUp(3, 4, 4);
        // i below 8 covers every column of row 4 and rows 0 to 7 of column 4.
        for (int i = 0; i < 8; i++) {
            assertEquals(-1, game.tiles[4][i]);
            assertEquals(-1, game.tiles[i][4]);
        }
        assertEquals(3, game.tiles[3][3]);

        // 4 clears every tile of its centre's colour.
        stripes();
        // The centre has colour 2, held by the even rows, so every even row clears and the odd
        // rows keep 3.
        firePowerUp(4, 4, 4);
        for (int col = 0; col < 8; col++) {
            assertEquals(-1, game.tiles[0][col]);
            assertEquals(3, game.tiles[1][col]);
        }

        // 5 refills the board with two colours.
        stripes();
        firePowerUp(5, 4, 4);
        boolean[] used = new boolean[4];
        int colours = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 8; col++) {
                // Tile ids index this array, so every tile must be refilled with 0 to 3.
                if (!used[game.tiles[row][col]]) {
                    used[game.tiles[row][col]] = true;
                    colours++;
                }
            }
        }
        assertEquals(2, colours);
        // The refill ends with no clear animation running.
        assertFalse(game.animating);
    }
}
