package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a text split into lines at '>', scrolled a line at a time by up and down; the right soft
 * key goes back to the main menu.
 */
public final class TextScreen extends Canvas {

    private MainCanvas owner;
    private String[] lines = new String[0];

    public TextScreen(MainCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
    }

    public final void setText(String text) {
        lines = split(text);
    }

    /**
     * Each '>' closes a piece, and the text after the last one becomes the final piece. So "A>>B"
     * gives "A", "", "B", and a text with no '>' gives a single line.
     */
    static String[] split(String text) {
        Vector parts = new Vector();
        int start = 0;
        for (int end = text.indexOf('>'); end != -1; end = text.indexOf('>', start)) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /* The lines that fit between the title bar and the soft key image. */
    static int visibleLines(Canvas screen) {
        // Counts whole lines only, by integer division. For example, with a 320-pixel screen, a
        // 16-pixel title font, a 20-pixel key image and 18-pixel lines: (320 - 32 - 20) / 18 = 14.
        return (screen.getHeight() - Text.titleFont.getHeight() * 2 - Assets.rightKeyImage.getHeight()) / Text.lineFont.getHeight();
    }

    /* Draws the title bar, the lines moved up by offset pixels and the back key image. */
    static void drawText(Graphics g, Canvas screen, String title, String[] lines, int offset) {
        int width = screen.getWidth();
        int top = Text.titleFont.getHeight() * 2;
        g.setClip(0, 0, width, screen.getHeight());
        g.setColor(Text.backgroundColor);
        g.fillRect(0, 0, width, screen.getHeight());
        g.drawImage(Assets.background, width / 2, screen.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(Text.panelColor);
        g.fillRect(0, 0, width, Text.titleFont.getHeight() + 2);
        g.setColor(0xffffff);
        g.setFont(Text.titleFont);
        g.drawString(title, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(Assets.rightKeyImage, width, screen.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        g.setFont(Text.lineFont);
        // Lines are drawn at top minus offset. This clip hides the lines scrolled above the title
        // bar and those below the last whole visible line, which would otherwise run over the soft
        // key image.
        g.setClip(0, top, width, visibleLines(screen) * Text.lineFont.getHeight());
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], width / 2, top - offset + i * Text.lineFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected final void paint(Graphics g) {
        drawText(g, this, "Diamonds Duel", lines, TextScroll.offset);
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case KEY_NUM2:
                if (TextScroll.line > 0) {
                    TextScroll.line--;
                    // offset moves by one line height together with line, so offset stays equal to
                    // line times the height that drawText subtracts.
                    TextScroll.offset -= Text.lineFont.getHeight();
                }
                break;
            case -2:
            case KEY_NUM8:
                if (TextScroll.line + visibleLines(this) < lines.length) {
                    TextScroll.line++;
                    TextScroll.offset += Text.lineFont.getHeight();
                }
                break;
            case -7:
                owner.start();
                break;
        }
        repaint();
    }
}
