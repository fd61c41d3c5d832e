/**
 * Builds and holds the game's long-lived subsystems in one place. The constructor's order matters:
 * the scheduler and navigator must exist before eventBus.init links them, and patterns must exist
 * before initPatterns fills it with input patterns. Each pattern is given an id, a key sequence,
 * that sequence's length and a digitCount value, and is then added to the pattern table. resetAll
 * clears save banks and play state and finishes the scene manager.
 */
public final class GameEngine
{
  public ControlHandle inputState = new ControlHandle();
  public FrameSender soundPlayer;
  public StateStack mapState;
  public HandPair saveBanks;
  public CheatInput cheatInput;
  public ActionQueue scheduler;
  public ActorTable entityPool;
  public ScreenController eventBus;
  public RecordTable patterns;
  public GameScreen4 gameScreen;
  public StoreCatalog storeCatalog;
  public SoundSettings settings;
  public DisplayMode displayMode;
  public Navigator navigator;
  public KeyMapper keyMapper;
  public PlayerState2 playState;
  public ResourceCache resources;
  public SceneManager sceneManager;

  public GameEngine()
  {
    displayMode = new DisplayMode();

    eventBus = new ScreenController();
    scheduler = new ActionQueue();
    soundPlayer = new FrameSender();
    settings = new SoundSettings();
    resources = new ResourceCache();
    saveBanks = new HandPair();
    mapState = new StateStack();
    navigator = new Navigator();
    // Needs scheduler and navigator already built, so these three lines keep their order.
    eventBus.init(scheduler, navigator);
    patterns = new RecordTable();
    cheatInput = new CheatInput();
    // The combo array is given with its length 4, matching its four entries.
    int[] combo = { 7, 14, 15, 16 };
    cheatInput.setCombo(combo, 4);
    // Needs patterns from the line above; other code fetches the stored patterns by id, as
    // MenuState does with id 15.
    initPatterns();
    storeCatalog = new StoreCatalog();
    sceneManager = new SceneManager();
    entityPool = new ActorTable();
    playState = new PlayerState2();
    keyMapper = new KeyMapper();
  }

  public final void resetAll()
  {
    saveBanks.clearBank();
    playState.reset();
    SceneManager.finish();
  }

  private void initPatterns()
  {
    // Each init call is id, key sequence, number of keys and digitCount; for example id 14 takes
    // the four keys 12, 11, 12, 12 and digitCount 0.
    Pattern pattern = new InputHandler();
    int[] keys = { 12, 11, 12, 12 };
    pattern.init(14, keys, 4, 0);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys1 = { 7 };
    pattern.init(15, keys1, 1, 0);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys2 = { 11 };
    pattern.init(16, keys2, 1, 1);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys3 = { 13 };
    pattern.init(17, keys3, 1, 4);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys4 = { 14 };
    pattern.init(18, keys4, 1, 0);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys5 = { 16 };
    pattern.init(19, keys5, 1, 0);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys6 = { 8, 9 };
    pattern.init(20, keys6, 2, 1);
    patterns.put(pattern);

    pattern = new InputHandler();
    int[] keys7 = { 8, 10 };
    pattern.init(21, keys7, 2, 1);
    patterns.put(pattern);

    // Ids 22 and 9 to 13 use GameMenu and ModeAction rather than InputHandler; ids 9 to 12 share
    // the prefix 15, 14, 15 and differ only in the last key.
    pattern = new GameMenu();
    int[] keys8 = { 15, 13, 12 };
    pattern.init(22, keys8, 3, 0);
    patterns.put(pattern);

    pattern = new ModeAction();
    int[] keys9 = { 15, 14, 15, 11 };
    pattern.init(9, keys9, 4, 1);
    patterns.put(pattern);

    pattern = new ModeAction();
    int[] keys10 = { 15, 14, 15, 12 };
    pattern.init(10, keys10, 4, 1);
    patterns.put(pattern);

    pattern = new ModeAction();
    int[] keys11 = { 15, 14, 15, 13 };
    pattern.init(11, keys11, 4, 1);
    patterns.put(pattern);

    pattern = new ModeAction();
    int[] keys12 = { 15, 14, 15, 14 };
    pattern.init(12, keys12, 4, 1);
    patterns.put(pattern);

    pattern = new ModeAction();
    int[] keys13 = { 15, 14, 16, 9 };
    pattern.init(13, keys13, 4, 0);
    patterns.put(pattern);
  }
}
