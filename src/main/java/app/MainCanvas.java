/*
 * Draws and drives the main menu and its options submenu, and owns the other screens, which it
 * builds once and hands to the midlet's display. start shows the main menu and schedules a
 * repeating TickTask; tick refreshes ads and repaints. Key presses move a selection that runs past
 * the menu items onto the ad banners: selectedIndex -1 stands for the top banner and items.length
 * for the bottom one. Each key branch keeps AdManager's focus flags in step with that index.
 * Choosing an item switches screens through owner.midlet, loads scores for the shop, or exits.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;
import unnamed.SplashCanvas;

public final class MainCanvas extends Canvas {

    public AppController owner;
    public TextMenu menu;
    private TextScreen helpScreen;
    public GameCanvas gameScreen;
    public ShopCanvas shopScreen;
    private SplashCanvas exitScreen;
    public HighScoreStore scoreStore;
    public LevelScreen levelScreen;
    private CreditsScreen creditsScreen;
    private static boolean inOptions;
    /**
     * Set when a level is started from the options menu and cleared by start.
     */
    public static boolean levelStarted;
    /**
     * Null while no menu timer runs; start creates one and choosing the shop cancels it.
     */
    private Timer timer;
    /**
     * Counts tick calls so that ad refreshes can be spaced out.
     */
    private int frameCount = 0;

    public MainCanvas(AppController owner) {
        this.owner = owner;
        setFullScreenMode(true);
        menu = new TextMenu();
        // The score store is built before the screens, which receive this canvas and can reach the
        // store through the public field.
        scoreStore = new HighScoreStore(this);
        helpScreen = new TextScreen(this);
        gameScreen = new GameCanvas(this);
        shopScreen = new ShopCanvas(this);
        levelScreen = new LevelScreen(this);
        creditsScreen = new CreditsScreen(this);
        exitScreen = new SplashCanvas(this);
    }

    /**
     * Also serves as the way back to the main menu: it rebuilds the menu items, resets the
     * selection to the first item and clears ad focus.
     */
    public final void start() {
        menu.initTextMenu("Diamonds Duel", Text.mainMenuItems, getWidth(), getHeight());
        gameScreen.stopTimer();
        AdManager.setTopFocused(false);
        AdManager.setBottomFocused(false);
        // Guarded so that returning to the menu repeatedly does not stack timers; the first run
        // comes after 500 ms, then one every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TickTask(this), 500L, 1000L);
        }
        // The static inOptions flag tells whether the options submenu is showing rather than the main
        // menu; it changes what each selection does.
        inOptions = false;
        levelStarted = false;
        owner.midlet.showScreen(this);
    }

    protected final void paint(Graphics graphics) {
        graphics.setColor(Text.backgroundColor);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(Assets.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (inOptions) {
            // Soft key images are drawn only in the options submenu, and each only if it is
            // loaded.
            if (Assets.leftKeyImage != null || Assets.rightKeyImage != null) {
                if (Assets.leftKeyImage != null) {
                    graphics.drawImage(Assets.leftKeyImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                }
                if (Assets.rightKeyImage != null) {
                    graphics.drawImage(Assets.rightKeyImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                }
                graphics.setFont(Text.defaultFont);
            }
        }
        menu.render(graphics);
        // Resets any clip the menu may have narrowed, so the banners can paint anywhere on screen.
        graphics.setClip(0, 0, getWidth(), getHeight());
        // Places the bottom banner above the soft key strip, using the right key image's height.
        AdManager.setLayout(getWidth(), getHeight(), 2, getHeight() - Assets.rightKeyImage.getHeight());
        AdManager.setBackground(Text.backgroundColor);
        AdManager.paintTop(graphics);
        AdManager.paintBottom(graphics);
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // In the options submenu this key returns to the main menu; in the main menu it does
            // nothing but repaint.
            case -7:
                if (inOptions) {
                    inOptions = false;
                    start();
                    break;
                }
                break;
            case -6:
            case -5:
                // -1 and items.length mean a banner has focus; opening that banner sends focus
                // back to the first item.
                int selected = menu.selectedIndex;
                if (inOptions) {
                    if (selected == -1) {
                        AdManager.openTopAd();
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = 0;
                    } else if (selected == menu.items.length) {
                        AdManager.openBottomAd();
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = 0;
                    } else if (selected == 0) {
                        // Starting a level puts the game items into this menu before showing the
                        // play screen, so the menu shows them when it is reused.
                        levelStarted = true;
                        menu.initTextMenu("Diamonds Duel", Text.gameMenuItems, getWidth(), getHeight());
                        owner.midlet.showScreen(owner.playScreen);
                    } else if (selected == 1) {
                        // Resets the static scroll position so the text is shown from its top.
                        TextScroll.line = 0;
                        TextScroll.offset = 0;
                        helpScreen.setText(" >     Diamonds Duel >     Licence Version 2.0.0 >     Powered by Northwind Studio >      >     Email: info@northwind.example >     Support: support@northwind.example >     Sales: sales@northwind.example >      >     All Rights Reserved >     www.northwind.example >      >        ");
                        owner.midlet.showScreen(helpScreen);
                    } else if (selected == 2) {
                        TextScroll.line = 0;
                        TextScroll.offset = 0;
                        helpScreen.setText(Text.helpText);
                        owner.midlet.showScreen(helpScreen);
                    }
                } else {
                    if (selected == -1) {
                        AdManager.openTopAd();
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = 0;
                        break;
                    }
                    if (selected == menu.items.length) {
                        AdManager.openBottomAd();
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = 0;
                        break;
                    }
                    if (selected == 0) {
                        // The menu timer is stopped while the shop is shown; start recreates it on
                        // return.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // Loads saved coins and best score into the static fields before the shop
                        // is reset and shown.
                        scoreStore.loadScore();
                        shopScreen.reset();
                        owner.midlet.showScreen(shopScreen);
                    } else if (selected == 1) {
                        // Resets the level screen and stops the game timer before showing the
                        // credits from position 0.
                        levelScreen.reset();
                        gameScreen.stopTimer();
                        creditsScreen.init();
                        CreditsScreen.active = false;
                        creditsScreen.position = 0;
                        owner.midlet.showScreen(creditsScreen);
                    } else {
                        if (selected == 2) {
                            try {
                                // Asks the platform to open a web page; a failure is only logged.
                                owner.midlet
                                        .platformRequest("http://www.northwind.example/wap/index.aspx?Appid=APP_ID&Cid=CHANNEL_ID");
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                            break;
                        }
                        if (selected == 3) {
                            // Switches the same menu object to the options items; the static flag
                            // then routes later keys through the options branch.
                            inOptions = true;
                            menu.initTextMenu("Diamonds Duel", Text.optionsMenuItems, getWidth(), getHeight());
                            owner.midlet.showScreen(this);
                        } else if (selected == 4) {
                            // Shows the exit splash first when it is flagged to remind about
                            // rating; otherwise ends the app at once.
                            if (SplashCanvas.rateReminder) {
                                owner.midlet.showScreen(exitScreen);
                            } else {
                                owner.midlet.destroyApp(true);
                            }
                        }
                    }
                }
                break;
            case -2:
            // Down (-2 or 8) past the last item focuses the bottom banner, or the top one if there
            // is no bottom banner. With no banners, the menu wraps to the first item. Example with
            // 4 items and both banners: index 3 goes to 4 (bottom), then -1 (top), then 0.
            case KEY_NUM8:
                if (menu.selectedIndex == menu.items.length - 1) {
                    if (AdManager.hasBottomAd()) {
                        AdManager.setBottomFocused(true);
                        AdManager.setTopFocused(false);
                        menu.selectedIndex = menu.items.length;
                    } else if (AdManager.hasTopAd()) {
                        AdManager.setTopFocused(true);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = -1;
                    } else {
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.handleKey(keyCode);
                    }
                } else if (menu.selectedIndex == menu.items.length) {
                    if (AdManager.hasTopAd()) {
                        AdManager.setTopFocused(true);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = -1;
                    } else {
                        AdManager.setTopFocused(false);
                        AdManager.setBottomFocused(false);
                        menu.selectedIndex = 0;
                    }
                } else {
                    AdManager.setBottomFocused(false);
                    AdManager.setTopFocused(false);
                    menu.handleKey(keyCode);
                }
                break;
            case -1:
            // Up (-1 or 2) mirrors down: item 0 goes to the top banner, else to the bottom banner,
            // else the menu wraps to the last item.
            case KEY_NUM2:
                if (menu.selectedIndex == 0) {
                    if (AdManager.hasTopAd()) {
                        menu.selectedIndex = -1;
                        AdManager.setTopFocused(true);
                        AdManager.setBottomFocused(false);
                    } else if (AdManager.hasBottomAd()) {
                        AdManager.setBottomFocused(true);
                        AdManager.setTopFocused(false);
                        menu.selectedIndex = menu.items.length;
                    } else {
                        AdManager.setBottomFocused(false);
                        AdManager.setTopFocused(false);
                        menu.handleKey(keyCode);
                    }
                } else if (menu.selectedIndex == -1) {
                    if (AdManager.hasBottomAd()) {
                        AdManager.setBottomFocused(true);
                        AdManager.setTopFocused(false);
                        menu.selectedIndex = menu.items.length;
                    } else {
                        AdManager.setBottomFocused(false);
                        AdManager.setTopFocused(false);
                        menu.handleKey(keyCode);
                    }
                } else {
                    AdManager.setBottomFocused(false);
                    AdManager.setTopFocused(false);
                    menu.handleKey(keyCode);
                }
        }
        // Repaints after every key, including keys that no case handles.
        repaint();
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    protected final void showNotify() {
        super.showNotify();
    }

    public final void tick() {
        frameCount++;
        // The first refresh happens on the 30th call, then on every 30th call after it.
        if (frameCount > 25 && frameCount % 30 == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            AdManager.refreshAds();
        }
        repaint();
    }
}
