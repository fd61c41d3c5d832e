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
        addSlot(SCENE_ROUTER, new GameStateController());
        addSlot(WORLD_MENU_SQUARE, new LevelSequence());
        addSlot(MAIN_MENU, new AutoBattleAction());
        addSlot(SAVE_SCREEN_ACT, new ReorderMode());
        addSlot(SHOP_SCREEN, new ShopScene());
        addSlot(OPTIONS_SCREEN, new TimedScreen());
        addSlot(BATTLE_DISPATCHER, new TurnController());
        addSlot(MENU_SCREEN, new ShopAction());
        addSlot(WAIT_STATE, new WaitState());
        addSlot(BATTLE_UI_SCENE, new MenuScreen());
        addSlot(ACTION_STATE, new ActionState());
        addSlot(RESULT_MODE, new ResultMode());
        addSlot(ABILITY_SCREEN, new AbilityScene());
        addSlot(ABILITY_SELECT, new StageSelectScreen());
        addSlot(CHARACTER_SCREEN, new Charger());
        addSlot(STATS_PANEL, new StatsPanel());
        addSlot(CHARACTER_ACTS, new ProgressTracker());
        addSlot(ENEMY_SELECT, new AudioTicker());
        addSlot(ABILITY_MAPPING, new MenuScreen3());
        addSlot(TUTORIAL_SCREEN, new TutorialScreen());
    }

    public final void start()
    {
        super.start();
        enterState(SaveFile.getInstance().state);
    }

    private static int resolveSave()
    { return SAVE_SCREEN_ACT; }

    private int resolveShop()
    {
        int next = SHOP_SCREEN;
        if(SaveFile.getInstance().currentAction().isSpecial())
        { next = STATS_PANEL; }
        return next;
    }

    private int resolveMenu()
    {
        int next;
        SaveFile saveFile = SaveFile.getInstance();
        short action_id = saveFile.currentAction().id;
        if(saveFile.currentAction().isSpecial())
        { next = CHARACTER_SCREEN; }
        else if(CellTable.getKind(action_id) == 2)
        { next = SHOP_SCREEN; }
        else if(saveFile.isLocalTurn())
        { next = MENU_SCREEN; }
        else
        { next = WAIT_STATE; }
        return next;
    }

    private int resolveSubmenu()
    {
        int next;
        SaveFile saveFile = SaveFile.getInstance();
        if(CellTable.getKind(saveFile.currentAction().id) == 2)
        { next = STATS_PANEL; }
        else if(saveFile.isLocalTurn())
        { next = ABILITY_SCREEN; }
        else
        { next = ABILITY_SELECT; }
        return next;
    }

    private int resolveOptions()
    {
        int next = MAIN_MENU;
        if(SaveFile.getInstance().dirty)
        { next = ABILITY_MAPPING; }
        return next;
    }

    private int resolveGame()
    {
        int next;
        if(SaveFile.getInstance().flag)
        { next = TUTORIAL_SCREEN; }
        else
        { next = ENEMY_SELECT; }
        return next;
    }

    public final void step()
    {
        int next = -1;
        int index = current;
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
            SaveFile saveFile = SaveFile.getInstance();
            if(saveFile.currentAction().isSpecial()
                && getRules().isEnabled())
            { saveFile.updated = true; }
        }
        return super.handleKey(key);
    }

}
