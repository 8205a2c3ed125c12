package app;

/**
 * Scroll state of the text screen: the first line in view and the text's pixel offset.
 */
public final class TextScroll {

    public static int line;
    /**
     * TextScreen keeps this equal to line times the line font's height.
     */
    public static int offset;
}
