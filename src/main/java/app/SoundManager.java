package app;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One player for each sound of the game, created from the resources. A sound whose player cannot
 * be created keeps a null player, which the game skips.
 */
public final class SoundManager {

    public String[] sounds = {"/clear1.wav", "/clear2.wav", "/clear3.wav"};
    public Player[] players = new Player[sounds.length];

    public SoundManager(GameCanvas game) {
    }

    public final void loadSounds() {
        for (int i = 0; i < sounds.length; i++) {
            // Only empty slots are filled, so a second call retries the failed sounds and keeps
            // the existing players.
            if (players[i] == null) {
                try {
                    InputStream in = getClass().getResourceAsStream(sounds[i]);
                    // A missing resource gives a null stream. createPlayer rejects that with an
                    // exception, which leaves the slot null.
                    players[i] = Manager.createPlayer(in, "audio/x-wav");
                    players[i].realize();
                    // Prefetching here keeps the first play from waiting on the sound to load.
                    players[i].prefetch();
                } catch (Exception e) {
                    System.out.println("No player for " + sounds[i] + ": " + e);
                    players[i] = null;
                }
            }
        }
    }

    /**
     * Accepts null so that callers can stop a sound that never loaded. A failing stop is printed,
     * not thrown.
     */
    public static void stopPlayer(Player player) {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                System.out.println("stop ex ==> " + e);
            }
        }
    }
}
