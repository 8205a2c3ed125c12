package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the credits, scrolled a line at a time by up and down; the right soft key goes back to
 * the main menu.
 */
public final class CreditsScreen extends Canvas {

    /* True while the credits are on the display; keys scroll only then. */
    public static boolean active;
    /* The number of lines scrolled out at the top. */
    public int position;
    private MainCanvas owner;
    private String[] lines;

    public CreditsScreen(MainCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
    }

    public final void init() {
        // init must run before the screen paints or scrolls. Until then lines is null.
        lines = TextScreen.split(Text.creditsText);
    }

    protected final void showNotify() {
        active = true;
    }

    protected final void hideNotify() {
        active = false;
    }

    protected final void paint(Graphics g) {
        // Scrolling moves in whole lines: position 3 with a 16-pixel font moves the text up 48
        // pixels.
        TextScreen.drawText(g, this, "Credits", lines, position * Text.lineFont.getHeight());
    }

    protected final void keyPressed(int keyCode) {
        // The back key works even while inactive. Scroll keys act only while the credits are
        // shown.
        if (keyCode == -7) {
            owner.start();
        } else if (active && (keyCode == -1 || keyCode == KEY_NUM2) && position > 0) {
            position--;
        } else if (active && (keyCode == -2 || keyCode == KEY_NUM8) && position + TextScreen.visibleLines(this) < lines.length) {
            position++;
        }
        repaint();
    }
}
