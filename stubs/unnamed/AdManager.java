/*
 * Stand-in for the ad network's SDK, which is outside code and is not reached from here. It draws
 * two plain banners, shows which one has focus, and opening or refreshing an ad only reports it.
 * The game names the banners Top and Bottom in the main menu and First and Second in the game's
 * menus; both names act on the same two banners.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AdManager {

    private static final int BANNER_HEIGHT = 20;

    private static int width;
    private static int topY;
    private static int bottomY;
    private static int background = 0x000000;
    private static Font font = Font.getDefaultFont();
    private static boolean topFocused;
    private static boolean bottomFocused;

    /* Banner width, the top edge of the top banner and the bottom edge of the bottom banner. */
    public static void setLayout(int screenWidth, int screenHeight, int top, int bottom) {
        width = screenWidth;
        topY = top;
        bottomY = bottom;
    }

    public static void setBounds(int screenWidth, int screenHeight, int top, int bottom) {
        setLayout(screenWidth, screenHeight, top, bottom);
    }

    public static void setBackground(int color) {
        background = color;
    }

    public static void setFont(Font adFont) {
        font = adFont;
    }

    public static boolean hasTopAd() {
        return true;
    }

    public static boolean hasBottomAd() {
        return true;
    }

    public static boolean hasFirstAd() {
        return hasTopAd();
    }

    public static boolean hasSecondAd() {
        return hasBottomAd();
    }

    public static void setTopFocused(boolean focused) {
        topFocused = focused;
    }

    public static void setBottomFocused(boolean focused) {
        bottomFocused = focused;
    }

    public static void setFirstSelected(boolean selected) {
        setTopFocused(selected);
    }

    public static void setSecondSelected(boolean selected) {
        setBottomFocused(selected);
    }

    public static void paintTop(Graphics g) {
        paintBanner(g, topY, topFocused, "Ad 1");
    }

    public static void paintBottom(Graphics g) {
        paintBanner(g, bottomY - BANNER_HEIGHT, bottomFocused, "Ad 2");
    }

    public static void drawFirstAd(Graphics g) {
        paintTop(g);
    }

    public static void drawSecondAd(Graphics g) {
        paintBottom(g);
    }

    private static void paintBanner(Graphics g, int y, boolean focused, String label) {
        int x = width / 4;
        g.setColor(background);
        g.fillRect(x, y, width / 2, BANNER_HEIGHT);
        g.setColor(focused ? 0xffff00 : 0x808080);
        g.drawRect(x, y, width / 2 - 1, BANNER_HEIGHT - 1);
        g.setFont(font);
        g.drawString(label, width / 2, y + (BANNER_HEIGHT - font.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
    }

    public static void openTopAd() {
        System.out.println("AdManager stand-in: open ad 1");
    }

    public static void openBottomAd() {
        System.out.println("AdManager stand-in: open ad 2");
    }

    public static void openFirstAd() {
        openTopAd();
    }

    public static void openSecondAd() {
        openBottomAd();
    }

    public static void refreshAds() {
        System.out.println("AdManager stand-in: refresh ads");
    }
}
