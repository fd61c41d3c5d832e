public final class GameContext2 extends Game {
    
    public static GameEngine state;

    public GameContext2() {
        state = new GameEngine();
        register();
    }

    public static GameContext2 getContext() {
        return (GameContext2) Game.current();
    }
    
    public static SoundSettings getLevel() {
        return state.effects;
    }
    
    public static ControlHandle getStage() {
        return state.inputState;
    }
    
    public static void resetStage() {
        state.inputState = ControlHandle.create();
    }
    
    public static FrameSender getPlayer() {
        return state.viewState;
    }
    
    public static ResourceCache getCamera() {
        return state.resources;
    }
    
    public static HandPair getTimer2() {
        return state.soundManager;
    }
    
    public static DisplayMode getScore() {
        return state.rng;
    }
    
    public static ScreenController getBoard() {
        return state.eventBus;
    }
    
    public static CheatInput getAudio() {
        return state.particleSystem;
    }
    
    public static RecordTable getSprites() {
        return state.objects;
    }
    
    public static StoreCatalog getLayers() {
        return state.modes;
    }
    
    public static Screen getPlayerSprite() {
        return state.cursor.top();
    }
    
    public static SceneManager getEffects() {
        return state.camera;
    }
    
    public static ActorTable getActors() {
        return state.entityPool;
    }
    
    public static PlayerState2 getHud() {
        return state.playState;
    }
    
    public static void setListener(GameScreen4 gameOverScreen) {
        state.timers = gameOverScreen;
    }
    
    public static GameScreen4 getListener() {
        return state.timers;
    }
    
    public static KeyMapper getInput() {
        return state.fader;
    }

    @Override
    public final boolean onEvent(Widget source, int code, int arg) {
        boolean handled = false;
        if (code == -109) {
            finish2();
            handled = true;
        }
        return handled;
    }
    
    @Override
    public final void onStartup() {
        if (!getHud().dirty) {
            state.soundManager.applyAllRewards();
            state.soundManager.tryTake();
        }
    }

    @Override
    public final void onPausedHook() {
        state.eventBus.dispatch(-78);
    }
    
    @Override
    public final void onMessage(int i, int value) {
        if (state.mapState.process()) {
            unregister();
            state.mapState = null;
        }
    }

    public static void flushAll() {
        state.resetAll();
    }

    public final void finish2() {
        finish();
        onStartup();
        Game.exit();
    }
    
}
