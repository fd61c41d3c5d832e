public final class SceneRouter extends MenuState
{
    private static final byte SCENE_ROUTER = 0;
    private static final byte WORLD_MENU_SQUARE = 1;
    private static final byte MAIN_MENU = 2;
    private static final byte SAVE_SCREEN_ACT = 3;
    private static final byte BATTLE_DISPATCHER = 4;
    private static final byte RESULT_MODE = 5;
    private static final byte MENU_SCREEN = 6;
    private static final byte WAIT_STATE = 7;
    private static final byte BATTLE_UI_SCENE = 8;
    private static final byte ACTION_STATE = 9;
    private static final byte ENEMY_SELECT = 10;
    private static final byte ABILITY_MAPPING = 11;
    private static final byte ABILITY_SCREEN = 12;
    private static final byte ABILITY_SELECT = 13;
    private static final byte CHARACTER_SCREEN = 14;
    private static final byte STATS_PANEL = 15;
    private static final byte CHARACTER_ACTS = 16;
    private static final byte SHOP_SCREEN = 17;
    private static final byte OPTIONS_SCREEN = 18;
    private static final byte TUTORIAL_SCREEN = 19;

    public boolean savedMusic;

    public final int getSlotCount()
    { return 20; }

    public final void allocateSlots()
    {
        super.allocateSlots();
        setSlot(SCENE_ROUTER, new GameStateController());
        setSlot(WORLD_MENU_SQUARE, new LevelSequence());
        setSlot(MAIN_MENU, new AutoBattleAction());
        setSlot(SAVE_SCREEN_ACT, new ReorderMode());
        setSlot(SHOP_SCREEN, new ShopScene());
        setSlot(OPTIONS_SCREEN, new TimedScreen());
        setSlot(BATTLE_DISPATCHER, new TurnController());
        setSlot(MENU_SCREEN, new ShopAction());
        setSlot(WAIT_STATE, new WaitState());
        setSlot(BATTLE_UI_SCENE, new MenuScreen());
        setSlot(ACTION_STATE, new ActionState());
        setSlot(RESULT_MODE, new ResultMode());
        setSlot(ABILITY_SCREEN, new AbilityScene());
        setSlot(ABILITY_SELECT, new StageSelectScreen());
        setSlot(CHARACTER_SCREEN, new Charger());
        setSlot(STATS_PANEL, new ShopScene());
        setSlot(CHARACTER_ACTS, new ProgressTracker());
        setSlot(ENEMY_SELECT, new AudioTicker());
        setSlot(ABILITY_MAPPING, new MenuScreen3());
        setSlot(TUTORIAL_SCREEN, new TutorialScreen());
    }

    public final void start()
    {
        super.start();
        setState(MoveState.getInstance().state);
    }

    private static int resolveSave()
    { return SAVE_SCREEN_ACT; }

    private int resolveShop()
    {
        int next = SHOP_SCREEN;
        if(MoveState.getInstance().currentAction().isNotSpecial())
        { next = STATS_PANEL; }
        return next;
    }

    private int resolveMenu()
    {
        int next;
        MoveState saveFile = MoveState.getInstance();
        short action_id = saveFile.currentAction().startKind;
        if(saveFile.currentAction().isNotSpecial())
        { next = CHARACTER_SCREEN; }
        else if(CellTable.getKind(action_id) == 2)
        { next = SHOP_SCREEN; }
        else if(saveFile.canSelect())
        { next = MENU_SCREEN; }
        else
        { next = WAIT_STATE; }
        return next;
    }

    private int resolveSubmenu()
    {
        int next;
        MoveState saveFile = MoveState.getInstance();
        if(CellTable.getKind(saveFile.currentAction().startKind) == 2)
        { next = STATS_PANEL; }
        else if(saveFile.canSelect())
        { next = ABILITY_SCREEN; }
        else
        { next = ABILITY_SELECT; }
        return next;
    }

    private int resolveOptions()
    {
        int next = MAIN_MENU;
        if(MoveState.getInstance().dirty)
        { next = ABILITY_MAPPING; }
        return next;
    }

    private int resolveGame()
    {
        int next;
        if(MoveState.getInstance().flag)
        { next = TUTORIAL_SCREEN; }
        else
        { next = ENEMY_SELECT; }
        return next;
    }

    public final void step()
    {
        int next = -1;
        int index = this.index;
        if(index == SCENE_ROUTER)
        { next = WORLD_MENU_SQUARE; }
        else if(index == WORLD_MENU_SQUARE)
        { next = MAIN_MENU; }
        else if(index == MAIN_MENU)
        { next = resolveSave(); }
        else if(index == SAVE_SCREEN_ACT)
        { next = resolveShop(); }
        else if(index == SHOP_SCREEN)
        { next = OPTIONS_SCREEN; }
        else if(index == OPTIONS_SCREEN)
        { next = BATTLE_DISPATCHER; }
        else if(index == BATTLE_DISPATCHER)
        { next = RESULT_MODE; }
        else if(index == RESULT_MODE)
        { next = resolveMenu(); }
        else if(index == MENU_SCREEN)
        { next = WAIT_STATE; }
        else if(index == WAIT_STATE)
        { next = BATTLE_UI_SCENE; }
        else if(index == BATTLE_UI_SCENE)
        { next = ACTION_STATE; }
        else if(index == ACTION_STATE)
        { next = resolveGame(); }
        else if(index == ENEMY_SELECT)
        { next = resolveOptions(); }
        else if(index == TUTORIAL_SCREEN)
        { next = ENEMY_SELECT; }
        else if(index == ABILITY_SCREEN)
        { next = ABILITY_SELECT; }
        else if(index == ABILITY_SELECT)
        { next = resolveGame(); }
        else if(index == CHARACTER_SCREEN)
        { next = resolveSubmenu(); }
        else if(index == STATS_PANEL)
        { next = CHARACTER_ACTS; }
        else if(index == CHARACTER_ACTS)
        { next = BATTLE_DISPATCHER; }
        setState(next);
    }

    public final void setPaused(boolean paused)
    {
        if(paused)
        {
            savedMusic = SoundSettings.isDebugMode() ||
                SoundSettings.isSoundOn();
            GameContext2.getPlayer().setEnabled(false);
        }
        else
        { SoundSettings.setSound(savedMusic); }
        super.setPaused(paused);
    }

    public final boolean handleKey(int key)
    {
        if(key == BATTLE_DISPATCHER)
        {
            MoveState saveFile = MoveState.getInstance();
            if(saveFile.currentAction().isNotSpecial()
                && getRules().isEnabled())
            { saveFile.updated = true; }
        }
        return super.handleKey(key);
    }

}
