/*
 * Finds the connected region of same-type tiles around a chosen cell on the board held by a
 * GameCanvas. When that region has at least three tiles, it clears them and updates the canvas's
 * streak, sound and score. initGrid must run before markGroup, because it allocates the mask that
 * markGroup fills. The board is read from and written to the canvas's tiles and clearFlags arrays.
 */
package app;

public final class BlockGroupChecker {

    private int rows;
    private int cols;
    private int[][] groupMask;
    /**
     * During flooding this holds the number of marks made in the previous pass; afterwards it is
     * recounted as the number of cells in the region.
     */
    private int groupSize = 0;
    private GameCanvas game;
    private boolean scanning;

    public BlockGroupChecker(GameCanvas canvas) {
        this.game = canvas;
        System.out.println("..........init CheakSame");
    }

    /**
     * Allocates the mask at a fixed 9 rows by 8 columns, which markGroup assumes matches the
     * canvas's tile array.
     */
    protected final void initGrid(int rowCount, int colCount) {
        rows = 9;
        cols = 8;
        groupMask = new int[rows][cols];
        System.out.println("loadCheakSameArray DONE.");
        System.out.println("Row " + rows + " Col " + cols);
    }

    /**
     * Callers pass the type of the tile at (startRow, startCol); if the start tile is of another
     * type it never spreads, the region counts as one cell and the streak is reset.
     */
    protected final void markGroup(int type, int startRow, int startCol) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // 999 marks a cell as outside the region; only the value 1 counts as inside.
                groupMask[r][c] = 999;
            }
        }
        groupMask[startRow][startCol] = 1;
        groupSize = 0;
        scanning = true;
        // Grow the marked region until a pass finds no more same-type neighbours.
        while (scanning) {
            // Counts every neighbour mark made this pass, including re-marks of cells already in
            // the region, so the total only grows and levels off once the region stops growing.
            int added = 0;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (game.tiles[r][c] == type && groupMask[r][c] == 1) {
                        try {
                            if (r - 1 >= 0) {
                                if (game.tiles[r - 1][c] == type) {
                                    groupMask[r - 1][c] = 1;
                                    added++;
                                }
                            }
                            if (r + 1 <= rows - 1) {
                                if (game.tiles[r + 1][c] == type) {
                                    groupMask[r + 1][c] = 1;
                                    added++;
                                }
                            }
                            if (c - 1 >= 0) {
                                if (game.tiles[r][c - 1] == type) {
                                    groupMask[r][c - 1] = 1;
                                    added++;
                                }
                            }
                            if (c + 1 <= cols - 1) {
                                if (game.tiles[r][c + 1] == type) {
                                    groupMask[r][c + 1] = 1;
                                    added++;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Stops when a pass makes as many marks as the one before. Example: start in the
            // middle of three in a row; pass 1 marks both ends (2), pass 2 counts 1 + 2 + 1 = 4,
            // pass 3 again counts 4, so flooding ends.
            if (added > 0 && added > groupSize) {
                scanning = true;
            } else if (groupSize == added) {
                scanning = false;
            }
            groupSize = added;
        }
        // Recounts the mask so groupSize becomes the number of region cells, 3 in the example
        // above.
        groupSize = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (groupMask[r][c] == 1) {
                    groupSize++;
                }
            }
        }
        // Only groups of three or more tiles are cleared.
        if (groupSize > 2) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (groupMask[r][c] == 1) {
                        // -1 marks the cell as emptied in both the tile grid and the clear flags
                        // the canvas reads while animating.
                        game.tiles[r][c] = -1;
                        game.clearFlags[r][c] = -1;
                    }
                }
            }
            game.animating = true;
            game.streak++;
            // Plays a randomly chosen sound, index 0 to sounds.length - 1.
            game.playSound(game.random.nextInt(game.sound.sounds.length));
            game.addScore(groupSize);
        } else {
            // A group that is too small breaks the streak and returns the multiplier and streak
            // goal to 1 and 3.
            game.streak = 0;
            game.multiplier = 1;
            game.streakGoal = 3;
        }
        System.out.println("*****************************");
        System.out.println("Total Count: " + groupSize);
        System.out.println("*****************************");
    }
}
