package app;

import javax.microedition.lcdui.Image;

/**
 * Images of the shop and of the power-ups, loaded once from the resources.
 */
public final class Images {

    public static final Image background = Assets.load("/shopbackground.png");
    public static final Image titleImage = Assets.load("/title.png");
    public static final Image cellImage = Assets.load("/shopcell.png");
    public static final Image checkImage = Assets.load("/check.png");
    public static final Image coinIcon = Assets.load("/coin.png");
    public static final Image exitImage = Assets.load("/exit.png");
    /**
     * Holds a single image, so only index 0 exists.
     */
    public static final Image[] buyImages = {Assets.load("/play.png")};

    // One 30-pixel image for each power-up, indexed by its TileEffect type.
    public static final Image[] itemImages = {Assets.load("/item0.png"), Assets.load("/item1.png"), Assets.load("/item2.png"),
            Assets.load("/item3.png"), Assets.load("/item4.png"), Assets.load("/item5.png")};
    // Power-up animations: sheet 1 holds 6 frames across, the others 5.
    public static final Image[] spriteSheets = {Assets.load("/sheet0.png"), Assets.load("/sheet1.png"), Assets.load("/sheet2.png"),
            Assets.load("/sheet3.png")};
    // The sweep of power-up 3: 4 frames across for the column, 4 down for the row.
    public static final Image verticalSheet = Assets.load("/verticalsweep.png");
    /**
     * Frames stack vertically here: a 120-pixel-tall sheet gives four 30-pixel frames.
     */
    public static final Image horizontalSheet = Assets.load("/horizontalsweep.png");
}
