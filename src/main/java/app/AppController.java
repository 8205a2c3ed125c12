package app;

/**
 * Creates the main menu and hands it the MIDlet; playScreen is the shop, where each game starts.
 */
public final class AppController {

    public GameMidlet midlet;
    public ShopCanvas playScreen;

    public AppController(GameMidlet midlet) {
        this.midlet = midlet;
        // midlet is set before the menu is built, because the menu gets this controller and
        // reaches the MIDlet through it.
        MainCanvas mainCanvas = new MainCanvas(this);
        playScreen = mainCanvas.shopScreen;
        // Loaded once here, as the main menu's Play does, so the shop never shows unloaded coins.
        playScreen.reset();
        mainCanvas.start();
    }
}
