/**
 * Its single initialisation step calls setKeyAction(20, 5) on the current game.
 */
public final class Bootstrap {
    public static void init() {
        Game.current().setKeyAction(20, 5);
    }
}
