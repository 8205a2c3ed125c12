/*
 * Holds the board, menu and overlay images as static final fields, so they are all read from the
 * jar when the class is first used. Fields start up in the order written. Each one goes through
 * load, which turns a failed read into a logged line and a null field instead of an exception that
 * would stop the class from starting.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Images of the menus, the board and the game's overlays, loaded once from the resources.
 */
public final class Assets {

    public static final Image background = load("/background.png");
    public static final Image backgroundImage = load("/ratebackground.png");
    public static final Image itemImage = load("/item.png");
    public static final Image selectedItemImage = load("/selecteditem.png");
    public static final Image leftKeyImage = load("/leftkey.png");
    public static final Image rightKeyImage = load("/rightkey.png");
    public static final Image leftButtonImage = load("/leftbutton.png");
    public static final Image rightButtonImage = load("/rightbutton.png");

    // 30-pixel cells and tiles; refills use tile ids 0 to 3.
    public static final Image cellLight = load("/celllight.png");
    public static final Image cellDark = load("/celldark.png");
    public static final Image[] tileImages = {load("/tile0.png"), load("/tile1.png"), load("/tile2.png"), load("/tile3.png")};
    // 15 frames across.
    public static final Image clearAnimation = load("/clearanimation.png");

    public static final Image barBackground = load("/barbackground.png");
    public static final Image barMarker = load("/barmarker.png");
    public static final Image barFrame = load("/barframe.png");
    public static final Image multiplierBox = load("/multiplierbox.png");
    public static final Image overlay = load("/overlay.png");
    public static final Image readyImage = load("/ready.png");

    // The icon menus of pause, game over and new record, drawn over menuImage.
    public static final Image menuImage = load("/menu.png");
    /**
     * These two must stay above the arrays that use them. Static fields start up from top to
     * bottom, so an array built earlier would hold null in their place.
     */
    private static final Image resumeIcon = load("/resume.png");
    private static final Image mainMenuIcon = load("/mainmenu.png");
    /**
     * The sound-on and sound-off menus differ only in entry 1: resume is entry 0 and main menu is
     * entry 2 in both.
     */
    public static final Image[] pauseMenuSoundOn = {resumeIcon, load("/soundon.png"), mainMenuIcon};
    public static final Image[] pauseMenuSoundOff = {resumeIcon, load("/soundoff.png"), mainMenuIcon};
    public static final Image[] gameOverMenu = {load("/shop.png"), mainMenuIcon};
    public static final Image[] highScoreMenu = {load("/submit.png"), mainMenuIcon};

    /**
     * Package-private so that Images loads its files the same way. Only IOException is caught, and
     * in that case the method returns null.
     */
    static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println("Missing image " + name + ": " + e);
            return null;
        }
    }
}
