package app;

/**
 * Level state of the main menu; nothing shows it. reset() clears the flag that the options'
 * shop entry sets.
 */
public final class LevelScreen {

    public LevelScreen(MainCanvas owner) {
    }

    public final void reset() {
        // The flag is static, so this clears it for every MainCanvas at once.
        MainCanvas.levelStarted = false;
    }
}
