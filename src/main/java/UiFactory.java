/**
 * Returns a MenuScene when the current unit reports a challenge, and a SceneRouter otherwise.
 */
public final class UiFactory {

    public static MenuState create() {
        if (Unit.current().isChallenge()) {
            return new MenuScene();
        }
        return new SceneRouter();
    }
}
