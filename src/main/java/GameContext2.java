/**
 * Owns the program's single GameEngine in a static field and exposes its parts through static
 * accessors. The constructor builds the engine and registers the context, after which onMessage
 * drives the engine's map state each tick until processing reports completion. Event -109 finishes
 * the game, saves through onShutdown and exits, while a pause dispatches -78 on the engine's event
 * bus. Shutdown writes the save banks only when the HUD is not dirty.
 */
public final class GameContext2 extends Game {
    
    /**
     * Replaced by each construction; every static accessor dereferences it and fails if no context
     * has been built.
     */
    public static GameEngine state;

    public GameContext2() {
        state = new GameEngine();
        register();
    }

    public static GameContext2 getContext() {
        return (GameContext2) Game.current();
    }
    
    public static SoundSettings getSettings() {
        return state.settings;
    }
    
    public static ControlHandle getStage() {
        return state.inputState;
    }
    
    public static void resetStage() {
        // Replaces the input state with a new handle; callers holding the old one keep the old
        // object.
        state.inputState = ControlHandle.create();
    }
    
    public static FrameSender getPlayer() {
        return state.soundPlayer;
    }
    
    public static ResourceCache getResources() {
        return state.resources;
    }
    
    public static HandPair getSaveBanks() {
        return state.saveBanks;
    }
    
    public static DisplayMode getDisplayMode() {
        return state.displayMode;
    }
    
    public static ScreenController getEventBus() {
        return state.eventBus;
    }
    
    public static CheatInput getCheatInput() {
        return state.cheatInput;
    }
    
    public static RecordTable getPatterns() {
        return state.patterns;
    }
    
    public static StoreCatalog getStoreCatalog() {
        return state.storeCatalog;
    }
    
    public static Screen getCurrentScreen() {
        // Returns whatever screen sits on top of the navigator.
        return state.navigator.top();
    }
    
    public static SceneManager getSceneManager() {
        return state.sceneManager;
    }
    
    public static ActorTable getActors() {
        return state.entityPool;
    }
    
    public static PlayerState2 getHud() {
        return state.playState;
    }
    
    public static void setGameScreen(GameScreen4 screen) {
        state.gameScreen = screen;
    }
    
    public static GameScreen4 getGameScreen() {
        return state.gameScreen;
    }
    
    public static KeyMapper getInput() {
        return state.keyMapper;
    }

    @Override
    public final boolean onEvent(Widget source, int code, int arg) {
        boolean handled = false;
        // Only -109 is handled; every other code returns false for other handlers.
        if (code == -109) {
            finishAndExit();
            handled = true;
        }
        return handled;
    }
    
    @Override
    public final void onShutdown() {
        // Saves only when the HUD is not dirty, and stores all banks before the save writes them.
        if (!getHud().dirty) {
            state.saveBanks.storeAll();
            state.saveBanks.save();
        }
    }

    @Override
    public final void onPausedHook() {
        state.eventBus.dispatch(-78);
    }
    
    @Override
    public final void onMessage(int time, int elapsed) {
        // Once process reports true, the context stops receiving ticks and drops the map state.
        if (state.mapState.process()) {
            unregister();
            state.mapState = null;
        }
    }

    public static void flushAll() {
        state.resetAll();
    }

    public final void finishAndExit() {
        // Finishes first, then saves through onShutdown, and exits last.
        finish();
        onShutdown();
        Game.exit();
    }
    
}
