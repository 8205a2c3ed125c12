package app;

/**
 * Sends the best score as a web request, which the phone opens like the game's other links.
 */
public final class ScoreSubmitter {

    private GameCanvas game;

    public ScoreSubmitter(GameCanvas game) {
        this.game = game;
    }

    public final void submitScore(int score) {
        try {
            // platformRequest throws if the phone cannot handle the URL. The error is printed and
            // the game carries on.
            game.owner.owner.midlet.platformRequest("http://www.northwind.example/wap/score.aspx?Appid=APP_ID&Score=" + score);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
