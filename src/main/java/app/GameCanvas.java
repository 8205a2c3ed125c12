/*
 * Runs one round of a tile-matching game on a 9-row by 8-column board: it fills the board, paces
 * play with a timer, and shows pause, game-over and new-record screens with two ad slots.
 * startGame seeds the board and counters and starts the timer. tick advances the splash countdown,
 * the progress bar, item spawning and the per-step collapse of emptied cells. keyPressed moves the
 * cursor or acts on the selected cell during play, and drives the overlay menu and ad selection
 * otherwise. paint draws whatever the static state field names, and coins and best score are
 * written back to owner.shopScreen when the round ends.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import unnamed.AdManager;

/**
 * Board cells are 30-pixel squares addressed as tiles[row][col], with -1 meaning an empty cell
 * waiting to be filled by the collapse in tick.
 */
public final class GameCanvas extends Canvas {

    public MainCanvas owner;
    /**
     * Holds at most one running Timer; null means stopped, which is what lets startTimer and
     * stopTimer be called repeatedly without stacking timers.
     */
    private Timer timer;

    Random random;
    private BlockGroupChecker board;
    private ScoreSubmitter scores;
    public SoundManager sound;
    private SettingsStore settings;

    /**
     * Static, so each instance overwrites these with its own canvas size when constructed.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static int state;               // 1=splash, 2=playing, 4=paused, 3=gameover, 5=new high score
    public int boardX;                  // grid pixel offset (horizontally center-ish)
    public int boardY;                  // pixel offset from the top

    /**
     * Each progress step whose spawnTick equals one of these values places a purchased item, and
     * startGame fills it with ten distinct values below 50.
     */
    private int[] spawnTicks = new int[10]; // item spawn timings
    private int score;
    private Sprite clearSprite;            // tile clearing animation sprite
    private int spriteFrames;               // total frame count in the sprite sheet

    /**
     * All three grids share the [row][col] layout and 9 by 8 size set in the constructor, so loops
     * over them always run row 0..8 and column 0..7.
     */
    public int[][] tiles;            // the board grid
    protected int[][] clearFlags;         // marks cells to pop
    protected TileEffect[][] items;    // special power ups on board

    protected boolean animating;      // true while clear animation plays
    private int maxProgress = 120;  // game length in progress steps
    private int progress;             // progress steps elapsed so far

    protected int multiplier;         // score multiplier
    public int streak;
    protected int streakGoal = 3; // clears needed to bump multiplier

    private int blinkPhase;           // blink state for cursor border
    private int spriteFrame;          // current animation frame
    private int stateTimer;           // general purpose game loop counter
    private int spawnTick;            // loop tick used for spawning items
    private int cursorRow;
    private int cursorCol;
    private int lastRow;              // for bomb clearing
    private int lastCol;
    private int actionRow;            // row of the last action; decides which way tiles collapse
    private int cursorIndex = 0;      // currently selected tile index

    // ticks used to pace ad refreshes
    private int adCounter = 0;

    /**
     * Sizes every grid to 9 rows by 8 columns, then derives the board's pixel placement from the
     * canvas size.
     */
    public GameCanvas(MainCanvas owner) {
        this.setFullScreenMode(true);
        this.owner = owner;
        random = new Random();
        sound = new SoundManager(this);
        settings = new SettingsStore(this);
        board = new BlockGroupChecker(this);
        scores = new ScoreSubmitter(this);
        board.initGrid(9, 8);                     // setup the empty board
        screenWidth = this.getWidth();      // how wide is the screen?
        screenHeight = this.getHeight();    //how tall is the screen?
        // The grid is 8 cells of 30 pixels, 240 wide, so subtracting half of it centres the board;
        // on a 240-wide screen boardX is 0.
        boardX = screenWidth / 2 - 120;         //center the board horizontally
        // Nine 30-pixel rows make 270 pixels, so the board's bottom edge lands on the bottom of
        // the screen.
        boardY = screenHeight - 270;            //place it near the bottom
        tiles = new int[9][8];        //array holds colour ids of the board tiles
        clearFlags = new int[9][8];
        items = new TileEffect[9][8];
        // Set up the sprite animation for clearing tiles
        clearSprite = new Sprite(Assets.clearAnimation, Assets.clearAnimation.getWidth() / 15, Assets.clearAnimation.getHeight());
        // The sheet is cut into 15 equal frames across; anchoring the reference pixel at the frame
        // centre lets drawEffects place it by cell centre (cell origin plus 15).
        clearSprite.defineReferencePixel(clearSprite.getWidth() / 2, clearSprite.getHeight() / 2);
        spriteFrames = clearSprite.getFrameSequenceLength();
    }

    /**
     * Initializes the game, sounds, board and timer.
     */
    public final void startGame() {

        // The sound flag must be loaded before it is tested below, since loadSounds runs only when
        // it is on.
        settings.loadSetting();

        if (SettingsStore.soundEnabled) {
            sound.loadSounds();
        }

        // The starting board may use every tile image, unlike refills in tick, which use only ids
        // 0 to 3.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                tiles[i][j] = random.nextInt(Assets.tileImages.length);
            }
        }

        progress = 0;
        // Starts on the splash state, which tick turns into play after its countdown.
        state = 1;

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                items[i][j] = null;
                clearFlags[i][j] = 0;
            }
        }

        // Every per-round counter is reset here so a replayed round does not inherit the previous
        // multiplier, score or timing.
        streakGoal = 3;
        multiplier = 1;
        score = 0;
        spawnTick = 0;
        progress = 0;
        stateTimer = 0;

        // Ten distinct values below 50, so items can only appear during the first 50 of the 120
        // progress steps, at most one per step.
        spawnTicks = randomDistinct(10, 50);
        startTimer();
    }

    /**
     * Returns an array of random values with no repeats.
     *
     * @param total : number of values
     * @param limit : exclusive upper bound of each value
     */
    private int[] randomDistinct(int total, int limit) {
        // Draws each value by rejection, so total must not exceed limit or the inner search can
        // never find an unused value.
        int[] result = new int[total];
        System.out.println("");
        for (int i = 0; i < total; i++) {
            int val = random.nextInt(limit);
            for (int j = 0; j < i; j++) {
                if (val == result[j]) {
                    val = random.nextInt(limit);
                    // Setting j to -1 makes the loop's j++ restart the scan at 0, so a redrawn
                    // value is checked against every earlier entry again.
                    j = -1;
                }
            }
            result[i] = val;
        }
        for (int i = 0; i < total; i++) {
            if (result[i] == result[0] && i != 0) {
                result[i] = total - 1;
            }
        }
        return result;
    }

    /**
     * Plays a sound by its index, making sure only one sound plays at a time.
     *
     * @param index : index of sound
     */
    protected final void playSound(int index) {
        if (SettingsStore.soundEnabled) {
            // Stopping every player first keeps only one sound audible at a time.
            for (int i = 0; i < sound.players.length; i++) {
                SoundManager.stopPlayer(sound.players[i]);
            }
            Player player = sound.players[index];
            try {
                if (player == null) {
                    return;
                }
                // The player is stopped before setLoopCount because MMAPI rejects a loop-count
                // change on a started player; a count of 1 plays the sound once.
                player.stop();
                player.setLoopCount(1);
                player.start();
            } catch (Exception me) {
                System.out.println("play ex ==> " + me);
            }
        }
    }

    /**
     * Adds score to your total, boosted by your multiplier. Bonus points!
     */
    protected final void addScore(int tileCount) {
        // The multiplier bump is checked before scoring, so the clear that completes a streak is
        // already scored at the new multiplier; with goal 3 and streak 3, multiplier goes to 2,
        // goal to 4 and streak back to 0.
        if (streak == streakGoal) {
            streakGoal++;
            streak = 0;
            multiplier++;
        }
        // Larger clears earn more per tile: 6 tiles at multiplier 2 give 6 * 15 * 2 = 180, and 16
        // tiles at multiplier 1 give 16 * 30 = 480; zero or negative counts add nothing.
        if (tileCount > 0 && tileCount <= 4) {
            score += tileCount * 10 * multiplier;
        } else if (tileCount > 4 && tileCount <= 7) {
            score += tileCount * 15 * multiplier;
        } else if (tileCount > 7 && tileCount <= 10) {
            score += tileCount * 20 * multiplier;
        } else if (tileCount > 10 && tileCount <= 15) {
            score += tileCount * 25 * multiplier;
        } else if (tileCount > 15) {
            score += tileCount * 30 * multiplier;
        }
    }

    /**
     * Paints the checkered cells, the tiles on them, and a three-pixel cursor border whose colour
     * changes on every paint.
     */
    private void drawBoard(Graphics g) {
        int idx = 0;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 8; x++) {
                // idx alternates the two cell images in a checker pattern.
                if (idx % 2 == 0) {
                    g.drawImage(Assets.cellLight, boardX + x * 30, boardY + y * 30, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(Assets.cellDark, boardX + x * 30, boardY + y * 30, Graphics.TOP | Graphics.LEFT);
                }
                if (tiles[y][x] != -1) {
                    g.drawImage(Assets.tileImages[tiles[y][x]], boardX + x * 30, boardY + y * 30, Graphics.TOP | Graphics.LEFT);
                }
                idx++;
            }
            // Rows hold an even count of 8 cells, so this extra step flips the parity per row: row
            // 0 starts at idx 0 (light), ends at 8, bumps to 9, and row 1 starts dark.
            idx++;
        }
        // Draw blinking selection border around active tile
        if (blinkPhase == 0) {
            g.setColor(0xff0000);
            blinkPhase = 1;
        } else {
            g.setColor(0xffff00);
            blinkPhase = 0;
        }
        // Three nested rectangles, 30, 28 and 26 pixels wide and inset by 0, 1 and 2, make one
        // three-pixel-thick frame inside the cursor cell.
        g.drawRect(boardX + 30 * cursorCol + 2, boardY + 30 * cursorRow + 2, 28 - 2, 28 - 2);
        g.drawRect(boardX + 30 * cursorCol + 1, boardY + 30 * cursorRow + 1, 28, 28);
        g.drawRect(boardX + 30 * cursorCol, boardY + 30 * cursorRow, 28 + 2, 28 + 2);
    }

    private void drawItems(Graphics g) {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 8; x++) {
                // Items whose lifetime has run to zero or below are dropped from the grid here,
                // during drawing.
                if (items[y][x] != null) {
                    if (items[y][x].lifetime > 0) {
                        items[y][x].draw(g, y, x);
                    } else {
                        items[y][x] = null;
                    }
                }
            }
        }
    }

    private void drawEffects(Graphics g) {
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 8; x++) {
                if (clearFlags[y][x] == -1) {
                    clearSprite.setRefPixelPosition(boardX + x * 30 + 15, boardY + y * 30 + 15);
                    clearSprite.setFrame(spriteFrame);
                    clearSprite.paint(g);
                }
            }
        }
        // The frame counter advances once per paint, not per cell, so every marked cell shows the
        // same frame.
        spriteFrame++;
        // With a 15-frame sheet this shows frames 0 to 9, then ends the animation and clears all
        // pop marks at once.
        if (spriteFrame >= spriteFrames - 5) {
            spriteFrame = 0;
            animating = false;
            for (int y = 0; y < 9; y++) {
                for (int x = 0; x < 8; x++) {
                    clearFlags[y][x] = 0;
                }
            }
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(Assets.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (state == 1 || state == 2) {
            g.setColor(225, 225, 225);

            g.drawString(Text.scoreLabel + score, 0, 0, Graphics.TOP | Graphics.LEFT);
            int startY = boardY - Assets.barFrame.getHeight();
            int barW = screenWidth;
            // Integer division gives whole pixels per step: a 240-wide screen with 120 steps gives
            // 2, so the marker's right edge sits at x = 2 * progress.
            int progressW = barW / maxProgress;

            g.drawImage(Assets.barBackground, 0, startY, Graphics.TOP | Graphics.LEFT);
            // The marker's right edge sits at the progress point.
            g.drawImage(Assets.barMarker, progress * progressW, startY, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(Assets.barFrame, 0, startY, Graphics.TOP | Graphics.LEFT);

            drawBoard(g);
            drawItems(g);

            if (animating) {
                drawEffects(g);
            }

            // The box's left edge, not its centre, is placed at the middle of the screen; the text
            // is then centred inside the box.
            int multX = screenWidth / 2;
            int multY = boardY - Assets.barFrame.getHeight() - Assets.multiplierBox.getHeight();
            String multiplierText = "" + multiplier + "x";

            int boxW = Assets.multiplierBox.getWidth();
            int boxH = Assets.multiplierBox.getHeight();
            g.setColor(0x000000);
            g.drawImage(Assets.multiplierBox, multX, multY, Graphics.TOP | Graphics.LEFT);
            // Centres the text by subtracting half its width and height from the box's half sizes.
            g.drawString(multiplierText, multX + (boxW / 2 - g.getFont().stringWidth(multiplierText) / 2), multY + (boxH / 2 - g.getFont().getHeight() / 2), Graphics.TOP | Graphics.LEFT);

            if (state == 1) {
                g.drawImage(Assets.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(Assets.readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawCenteredText(g, 0x000000, "", Text.bestScoreLabel, owner.shopScreen.bestScore + "", "");
            }

        } else if (state == 4) {
            g.drawImage(Assets.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
            owner.menu.render(g);
            drawCenteredText(g, 0xffffff, Text.pausedTitle, "", "", "");
            //Ads
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            // The clip is reset to the whole canvas before ads draw so they are not cut by any
            // clip left from earlier drawing.
            AdManager.setBounds(this.getWidth(), this.getHeight(), 0, this.getHeight());

            AdManager.setFont(Text.adFont);

            AdManager.drawFirstAd(g);
            AdManager.drawSecondAd(g);

        } else if (state == 5) {
            g.drawImage(Assets.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setFont(Text.resultFont);
            owner.menu.render(g);
            drawCenteredText(g, 0xFFFFFF, Text.bestScoreLabel, owner.shopScreen.bestScore + "", Text.newRecordText, "");
            //Ads
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            AdManager.setBounds(this.getWidth(), this.getHeight(), 0, this.getHeight());

            AdManager.setFont(Text.adFont);

            AdManager.drawFirstAd(g);
            AdManager.drawSecondAd(g);

        } else if (state == 3) {
            g.drawImage(Assets.overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
            owner.menu.render(g);
            drawCenteredText(g, 0xFFFFFF, Text.gameOverTitle, Text.bestScoreLabel + ": " + owner.shopScreen.bestScore, Text.bonusLabel + owner.shopScreen.coins, Text.scoreLabel + score);
            //Ads
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            AdManager.setBounds(this.getWidth(), this.getHeight(), 0, this.getHeight());
            AdManager.setFont(Text.adFont);
            AdManager.drawFirstAd(g);
            AdManager.drawSecondAd(g);
        }
    }

    /**
     * Lays out a header and three lines as a block about six lines tall, centred on screen; empty
     * strings leave their slot blank.
     */
    private void drawCenteredText(Graphics g, int color, String header, String line1, String line2, String line3) {
        int y = this.getHeight() / 2 - Text.lineFont.getHeight() * 6 / 2;
        g.setColor(color);
        g.setFont(Text.bodyFont);
        g.drawString(line3, this.getWidth() / 2 - Text.bodyFont.stringWidth(line3) / 2, y + Text.lineFont.getHeight() + Text.lineFont.getHeight() * 3, Graphics.TOP | Graphics.LEFT);
        g.drawString(line2, this.getWidth() / 2 - Text.bodyFont.stringWidth(line2) / 2, y + Text.lineFont.getHeight() + Text.lineFont.getHeight() * 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(line1, this.getWidth() / 2 - Text.bodyFont.stringWidth(line1) / 2, y + Text.lineFont.getHeight() + Text.lineFont.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setFont(Text.titleFont);
        g.drawString(header, this.getWidth() / 2 - Text.titleFont.stringWidth(header) / 2, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);

        g.setColor(0xFFFFFF);
    }

    /**
     * Empties every cell in one column and forces downward collapse.
     */
    protected final void clearColumn(int col) {
        for (int row = 0; row < 9; row++) {
            tiles[row][col] = -1;
        }
        // 7 is above 4, so tick refills this column by dropping tiles toward row 8 from the top.
        actionRow = 7;
    }

    /**
     * Empties a cross: the whole row and column through the cell stored by the action key when an
     * item was used; lastRow and lastCol must hold a valid cell, since the -1 left afterwards
     * would index out of bounds.
     */
    protected final void clearMarked() {
        for (int row = 0; row < 9; row++) {
            tiles[row][lastCol] = -1;
        }
        for (int col = 0; col < 8; col++) {
            tiles[lastRow][col] = -1;
        }
        tiles[lastRow][lastCol] = -1;
        lastRow = -1;
        lastCol = -1;
    }

    /**
     * Rebuilds the whole board from just two distinct colour ids picked at random, so at least two
     * tile images are needed for the distinct draw to finish.
     */
    protected final void refillBoard() {
        int[] subset = randomDistinct(2, Assets.tileImages.length);
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 8; col++) {
                tiles[row][col] = subset[random.nextInt(subset.length)];
            }
        }
    }

    /**
     * Advances one step of the game per call; each call counts as one tick for the pacing below.
     */
    protected final void tick() {
        if (state == 1) {
            stateTimer++;
            // The splash lasts 31 ticks before play starts, and the collapse code is skipped on
            // that call.
            if (stateTimer > 30) {
                stateTimer = 0;
                state = 2;
                return;
            }
        } else if (state == 2) {
            stateTimer++;
            // One progress step every 10 ticks. The game ends after maxProgress steps.
            if (stateTimer % 10 == 0) {
                if (progress < maxProgress) {
                    progress++;
                    // Items are spawned only when the shop holds purchases; spawnTick still
                    // advances below so spawn timing is kept either way.
                    if (owner.shopScreen.purchases.size() > 0) {
                        for (int k = 0; k < spawnTicks.length; k++) {
                            if (spawnTick == spawnTicks[k]) {
                                // Purchase entries are read as decimal integers naming the item
                                // type; a non-numeric entry makes parseInt throw.
                                String type = owner.shopScreen.purchases.elementAt(random.nextInt(owner.shopScreen.purchases.size())).toString();
                                items[random.nextInt(9)][random.nextInt(8)] = new TileEffect(this, Integer.parseInt(type));
                            }
                        }
                    }
                    spawnTick++;
                } else {
                    stateTimer = 0;
                    progress = 0;
                    // Integer division awards one coin per full 1500 points: a score of 4600 earns
                    // 3.
                    owner.shopScreen.earnedCoins = score / 1500;   //For Every 1500 Points
                    owner.shopScreen.coins = owner.shopScreen.coins + owner.shopScreen.earnedCoins;

                    stopTimer();
                    // Only a strictly higher score counts as a record; a tie goes to the plain
                    // game-over screen.
                    if (score > owner.shopScreen.bestScore) {
                        owner.shopScreen.bestScore = score;
                        owner.shopScreen.restart();
                        state = 5;
                        owner.menu.initIconMenu("", Assets.menuImage, Assets.highScoreMenu, this.getWidth(), this.getHeight());
                    } else {

                        owner.shopScreen.restart();

                        owner.menu.initIconMenu("", Assets.menuImage, Assets.gameOverMenu, this.getWidth(), this.getHeight());
                        state = 3;
                    }
                }
            }

            // actionRow holds the row of the last action, or 7 after a column clear. Rows 5 and
            // below make tiles fall toward row 8. Rows 0 to 4 make them slide toward row 0.
            if (actionRow > 4) {
                // Scanning from row 7 up to row 0 lets one pass shift a whole column: if row 8 is
                // empty, row 7 drops into it, leaving row 7 empty for row 6, and so on.
                int moved = 0;
                for (int row = 7; row > -1; row--) {
                    for (int col = 0; col < 8; col++) {
                        if (tiles[row + 1][col] == -1) {
                            tiles[row + 1][col] = tiles[row][col];
                            tiles[row][col] = -1;
                            moved++;
                        }
                    }
                }
                // moved also counts empty cells copied into empty cells, so a fully cleared column
                // reports movement on each tick and gains one new tile per tick at row 0 until it
                // is full.
                if (moved > 0) {
                    for (int col = 0; col < 8; col++) {
                        if (tiles[0][col] == -1) {
                            tiles[0][col] = random.nextInt(4);
                        }
                    }
                }
            } else {
                // Mirror of the branch above: scanning from row 1 down to row 8 shifts columns
                // toward row 0, and new tiles enter at row 8.
                int moved = 0;
                for (int row = 1; row < 9; row++) {
                    for (int col = 0; col < 8; col++) {
                        if (tiles[row - 1][col] == -1) {
                            tiles[row - 1][col] = tiles[row][col];
                            tiles[row][col] = -1;
                            moved++;
                        }
                    }
                }
                if (moved > 0) {
                    for (int col = 0; col < 8; col++) {
                        if (tiles[8][col] == -1) {
                            tiles[8][col] = random.nextInt(4);
                        }
                    }
                }
            }
        }
    }

    /**
     * During play the keys move the cursor or act on the selected cell; on the pause, game-over
     * and record screens they move through the menu, where selectedIndex -1 stands for the first
     * ad and itemCount for the second.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -2:
            case KEY_NUM8:
                if (state == 2) {
                    // The cursor is a row-major index 0..71; moving down past row 8 wraps to the
                    // same column in row 0, so index 67 (row 8, column 3) becomes 75, then 67,
                    // then 3.
                    if (cursorIndex >= 0 && cursorIndex < 72) {
                        cursorIndex += 8;
                        if (cursorIndex > 71) {
                            cursorIndex -= 8;
                            cursorIndex = cursorIndex % 8;
                        }
                    }
                    cursorRow = cursorIndex / 8;
                    cursorCol = cursorIndex % 8;
                }
                break;
            case -3:
            case KEY_NUM4:
                if (state == 2) {
                    cursorIndex--;
                    if (cursorIndex < 0) {
                        cursorIndex = 71;
                    }
                    cursorRow = cursorIndex / 8;
                    cursorCol = cursorIndex % 8;
                } else if (state == 4 || state == 3 || state == 5) {
                    // Moving left from the first menu item goes to the first ad if one exists,
                    // otherwise to the second ad, and only hands the key to the menu when neither
                    // exists.
                    if (owner.menu.selectedIndex == 0) {
                        if (AdManager.hasFirstAd()) {
                            owner.menu.selectedIndex = -1;
                            AdManager.setFirstSelected(true);
                            AdManager.setSecondSelected(false);
                        } else if (AdManager.hasSecondAd()) {
                            AdManager.setSecondSelected(true);
                            AdManager.setFirstSelected(false);
                            owner.menu.selectedIndex = owner.menu.itemCount;
                        } else {
                            AdManager.setSecondSelected(false);
                            AdManager.setFirstSelected(false);
                            owner.menu.handleKey(keyCode);
                        }
                    } else if (owner.menu.selectedIndex == -1) {
                        if (AdManager.hasSecondAd()) {
                            AdManager.setSecondSelected(true);
                            AdManager.setFirstSelected(false);
                            owner.menu.selectedIndex = owner.menu.itemCount;
                        } else {
                            AdManager.setSecondSelected(false);
                            AdManager.setFirstSelected(false);
                            owner.menu.handleKey(keyCode);
                        }
                    } else {
                        AdManager.setSecondSelected(false);
                        AdManager.setFirstSelected(false);
                        owner.menu.handleKey(keyCode);
                    }
                    repaint();
                }
                break;
            case -4:
            case KEY_NUM6:
                if (state == 2) {
                    cursorIndex++;
                    if (cursorIndex > 71) {
                        cursorIndex = 0;
                    }
                    cursorRow = cursorIndex / 8;
                    cursorCol = cursorIndex % 8;
                } else if (state == 4 || state == 3 || state == 5) {
                    // Moving right from the last menu item goes to the second ad first, then to
                    // the first ad, mirroring the left-key order.
                    if (owner.menu.selectedIndex == owner.menu.itemCount - 1) {
                        if (AdManager.hasSecondAd()) {
                            AdManager.setSecondSelected(true);
                            AdManager.setFirstSelected(false);
                            owner.menu.selectedIndex = owner.menu.itemCount;
                        } else if (AdManager.hasFirstAd()) {
                            AdManager.setFirstSelected(true);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = -1;
                        } else {
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.handleKey(keyCode);
                        }
                    } else if (owner.menu.selectedIndex == owner.menu.itemCount) {
                        if (AdManager.hasFirstAd()) {
                            AdManager.setFirstSelected(true);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = -1;
                        } else {
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        }
                    } else {
                        AdManager.setSecondSelected(false);
                        AdManager.setFirstSelected(false);
                        owner.menu.handleKey(keyCode);
                    }
                    repaint();
                }
                break;
            case -1:
            case KEY_NUM2:
                if (state == 2) {
                    // Moving up from row 0 wraps to row 8 in the same column: index 3 becomes -5,
                    // then 72 - 5 = 67.
                    if (cursorIndex >= 0 && cursorIndex < 72) {
                        cursorIndex -= 8;
                        if (cursorIndex < 0) {
                            cursorIndex = 72 + cursorIndex;
                        }
                    }
                    cursorRow = cursorIndex / 8;
                    cursorCol = cursorIndex % 8;
                }
                break;
            // Pausing stops the timer so tick no longer advances while the menu shows; the menu
            // variant depends on the current sound setting.
            case -7:
                if (state == 2) {
                    state = 4;
                    stopTimer();
                    if (SettingsStore.soundEnabled) {
                        owner.menu.initIconMenu("", Assets.menuImage, Assets.pauseMenuSoundOn, screenWidth, screenHeight);
                    } else {
                        owner.menu.initIconMenu("", Assets.menuImage, Assets.pauseMenuSoundOff, screenWidth, screenHeight);
                    }
                    System.out.println("Clicked on pause..");
                    repaint();
                }
                break;

            case -5:
            case KEY_NUM5:
                if (state == 2) {
                    // A cell holding an item scores a flat 300 and remembers its position for
                    // clearMarked; a plain tile hands its colour and position to the board's group
                    // marker.
                    if (items[cursorRow][cursorCol] != null) {
                        score += 300;
                        lastRow = cursorRow;
                        lastCol = cursorCol;
                        items[cursorRow][cursorCol].animating = true;
                    } else {
                        board.markGroup(tiles[cursorRow][cursorCol], cursorRow, cursorCol);
                    }
                    // Recording the row here picks which way tick collapses the board next: rows 5
                    // and below fall toward row 8, rows 0 to 4 slide toward row 0.
                    actionRow = cursorRow;
                } else if (state == 4 || state == 3 || state == 5) {
                    // Selecting an ad opens it and returns the selection to the first menu item;
                    // other positions depend on which overlay is showing.
                    int pos = owner.menu.selectedIndex;
                    if (state == 4) {
                        if (pos == -1) {
                            AdManager.openFirstAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == owner.menu.itemCount) {
                            AdManager.openSecondAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == 0) {
                            startTimer();
                            state = 2;
                        } else if (pos == 1) { //sound

                            // The setting is reloaded before and after saving so the static flag
                            // matches what was just stored; play then resumes, and the repeated
                            // startTimer calls leave a single timer.
                            try {
                                settings.loadSetting();
                                if (SettingsStore.soundEnabled) {
                                    settings.saveSetting(false);
                                } else {
                                    settings.saveSetting(true);
                                }
                                settings.loadSetting();
                                startTimer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startTimer();
                            state = 2;
                        } else if (pos == 2) {//main menu

                            stopTimer();
                            owner.start();
                        }
                    } else if (state == 3) {

                        if (pos == -1) {
                            AdManager.openFirstAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == owner.menu.itemCount) {
                            AdManager.openSecondAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == 0) {
                            stopTimer();
                            owner.owner.midlet.display.setCurrent(owner.shopScreen);
                        } else if (pos == 1) {
                            stopTimer();
                            owner.start();
                        }
                    } else if (state == 5) {
                        if (pos == -1) {
                            AdManager.openFirstAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == owner.menu.itemCount) {
                            AdManager.openSecondAd();
                            AdManager.setFirstSelected(false);
                            AdManager.setSecondSelected(false);
                            owner.menu.selectedIndex = 0;
                        } else if (pos == 0) {
                            stopTimer();
                            scores.submitScore(owner.shopScreen.bestScore);
                        } else if (pos == 1) {
                            stopTimer();
                            owner.start();
                        }

                    }

                    repaint();
                }
                break;
        }

    }

    /**
     * Counts calls and asks for new ads on the 1000th call and every 1000 calls after.
     */
    public final void adTick() {
        adCounter++;
        if (adCounter > 50 && adCounter % 1000 == 0) {
            System.out.println("---In GameCanvas Requesting for updated Ads----");
            AdManager.refreshAds();
        }

    }

    /**
     * Play resumes its clock whenever the canvas becomes visible.
     */
    protected final void showNotify() {
        startTimer();
        super.showNotify();
    }

    /**
     * Hiding the canvas stops the clock and silences every player, so no sound or tick continues
     * off screen.
     */
    protected final void hideNotify() {
        stopTimer();
        if (SettingsStore.soundEnabled) {

            for (int i = 0; i < sound.players.length; i++) {
                SoundManager.stopPlayer(sound.players[i]);
            }
        }
        super.hideNotify();
    }

    /**
     * Does nothing if a timer already runs, so repeated calls never schedule a second task.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // java.util.Timer runs the task first after 200 ms and then every 100 ms.
            timer.schedule(new RefreshTask(this), 200, 100);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so the field is cleared and startTimer builds
     * a new one.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
