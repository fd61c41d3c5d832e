public final class UiFactory {

    public static MenuState create() {
        if (Unit.current().isPlayer()) {
            return new MenuScene();
        }
        return new SceneRouter();
    }
}
