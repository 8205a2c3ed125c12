/*
 * Gathers the fonts, colours, labels and texts that the screens share, all as static finals.
 * TextScreen.split breaks the help and credits texts into display lines at each '>'. Several fonts
 * are aliases of one Font object rather than separate fonts.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * Fonts, colours, labels and menu entries that the screens read.
 */
public final class Text {

    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font headerFont = titleFont;
    public static final Font itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * lineFont is the same object as bodyFont. The text screens use its height as the scroll step
     * and to count the lines that fit, so changing its size changes how many lines show.
     */
    public static final Font lineFont = bodyFont;
    public static final Font resultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font adFont = defaultFont;

    /**
     * These are 0xRRGGBB values, the form Graphics.setColor takes. backgroundColor fills the text
     * screens behind the centred image, and panelColor fills their title bar.
     */
    public static final int backgroundColor = 0x1a0a33;
    public static final int panelColor = 0x552277;

    /**
     * These labels end in ": " so that a number can follow them directly.
     */
    public static final String scoreLabel = "Score: ";
    public static final String bestScoreLabel = "Best Score";
    public static final String bonusLabel = "Coins: ";
    public static final String gameOverTitle = "Game Over";
    public static final String newRecordText = "New Record!";
    public static final String pausedTitle = "Paused";
    public static final String rateLine1 = "If you enjoy the game";
    public static final String rateLine2 = "please rate it";

    // Indices are the ones MainCanvas.keyPressed acts on.
    public static final String[] mainMenuItems = {"Play", "Credits", "More Games", "Options", "Exit"};
    public static final String[] optionsMenuItems = {"Shop", "About", "Help"};
    // The shop's two modes, loaded when the options open the shop.
    public static final String[] gameMenuItems = {"Buy", "Play"};

    // Screen texts are split into lines at '>'.
    public static final String helpText = "HOW TO PLAY>>Clear groups of three or more>touching tiles of one colour>before the progress bar is full.>>Move the cursor with the arrows>or 2, 4, 6 and 8, and clear the>group under it with fire or 5.>A group of fewer than three>tiles resets your multiplier.>>Bigger groups score more per tile.>Every few clears in a row raise>the multiplier.>>Tiles fall towards the side>where you cleared.>>SHOP>>Every 1500 points earn a coin.>Spend coins in the shop on>power-ups: they appear on the>board during play; fire on one>sets it off for 300 points.>>Right soft key pauses the game.";
    /**
     * Each '>' ends a line and '>>' gives a blank one. CreditsScreen shows the resulting lines and
     * scrolls them one line at a time.
     */
    public static final String creditsText = "Diamonds Duel>>A game by>Northwind Studio>>Game Design>Northwind Studio>>Programming>Northwind Studio>>Graphics>Northwind Studio>>Music and Sound>Northwind Studio>>Testing>Northwind Studio>>Thanks for playing!>>www.northwind.example";
}
