/**
 * State machine for a turn loop that holds one state object per slot index; step picks the next
 * index from the current one. Each turn runs TURN_BANNER and RESTACK, then either ROLL and DIE or
 * their COMPUTER_ counterparts, before sharing CHOOSE_SQUARE and MOVE. After MOVE, humans go on to
 * an optional category pick, the question, the answer and the reveal, while computers pause and
 * then take the COMPUTER_ category and answer slots. Both paths reach END_TURN, which loops to
 * TURN_BANNER or moves to GAME_OVER. MoveState supplies the current player, its square and the
 * flags that steer each branch.
 */
public final class SceneRouter extends MenuState
{
    private static final byte INTRO = 0;
    private static final byte TOKENS_ENTER = 1;
    private static final byte TURN_BANNER = 2;
    private static final byte RESTACK = 3;
    private static final byte CHOOSE_SQUARE = 4;
    private static final byte MOVE = 5;
    private static final byte PICK_CATEGORY = 6;
    private static final byte SHOW_QUESTION = 7;
    private static final byte ANSWER = 8;
    private static final byte REVEAL = 9;
    private static final byte END_TURN = 10;
    private static final byte GAME_OVER = 11;
    private static final byte COMPUTER_PICK_CATEGORY = 12;
    private static final byte COMPUTER_ANSWER = 13;
    private static final byte COMPUTER_PAUSE = 14;
    private static final byte COMPUTER_ROLL = 15;
    private static final byte COMPUTER_DIE = 16;
    private static final byte ROLL = 17;
    private static final byte DIE = 18;
    private static final byte WEDGE_WON = 19;

    public boolean savedMusic;

    /**
     * The count must cover indices 0 to 19, all of which allocateSlots fills.
     */
    public final int getSlotCount()
    { return 20; }

    public final void allocateSlots()
    {
        // ROLL and COMPUTER_ROLL receive separate ShopScene instances.
        super.allocateSlots();
        setSlot(INTRO, new GameStateController());
        setSlot(TOKENS_ENTER, new LevelSequence());
        setSlot(TURN_BANNER, new AutoBattleAction());
        setSlot(RESTACK, new ReorderMode());
        setSlot(ROLL, new ShopScene());
        setSlot(DIE, new TimedScreen());
        setSlot(CHOOSE_SQUARE, new TurnController());
        setSlot(PICK_CATEGORY, new ShopAction());
        setSlot(SHOW_QUESTION, new WaitState());
        setSlot(ANSWER, new MenuScreen());
        setSlot(REVEAL, new ActionState());
        setSlot(MOVE, new ResultMode());
        setSlot(COMPUTER_PICK_CATEGORY, new AbilityScene());
        setSlot(COMPUTER_ANSWER, new StageSelectScreen());
        setSlot(COMPUTER_PAUSE, new Charger());
        setSlot(COMPUTER_ROLL, new ShopScene());
        setSlot(COMPUTER_DIE, new ProgressTracker());
        setSlot(END_TURN, new AudioTicker());
        setSlot(GAME_OVER, new MenuScreen3());
        setSlot(WEDGE_WON, new TutorialScreen());
    }

    public final void start()
    {
        super.start();
        // The machine resumes at the index MoveState holds rather than always at INTRO.
        setState(MoveState.getInstance().state);
    }

    private static int nextAfterBanner()
    { return RESTACK; }

    private int nextAfterRestack()
    {
        int next = ROLL;
        if(MoveState.getInstance().currentPlayer().isComputer())
        { next = COMPUTER_ROLL; }
        return next;
    }

    private int nextAfterMove()
    {
        int next;
        MoveState game = MoveState.getInstance();
        short cell = game.currentPlayer().square;
        // Computer players always pause next, before any square check. A human on a kind-2 square
        // goes back to ROLL; otherwise they pick a category when canSelect allows, and go straight
        // to the question when it does not.
        if(game.currentPlayer().isComputer())
        { next = COMPUTER_PAUSE; }
        else if(CellTable.getKind(cell) == 2)
        { next = ROLL; }
        else if(game.canSelect())
        { next = PICK_CATEGORY; }
        else
        { next = SHOW_QUESTION; }
        return next;
    }

    private int nextAfterComputerPause()
    {
        int next;
        MoveState game = MoveState.getInstance();
        // These are the same branches as the human path, with a kind-2 square leading back to
        // COMPUTER_ROLL.
        if(CellTable.getKind(game.currentPlayer().square) == 2)
        { next = COMPUTER_ROLL; }
        else if(game.canSelect())
        { next = COMPUTER_PICK_CATEGORY; }
        else
        { next = COMPUTER_ANSWER; }
        return next;
    }

    private int nextAfterEndTurn()
    {
        int next = TURN_BANNER;
        // A set dirty flag ends the game instead of showing the next turn banner.
        if(MoveState.getInstance().dirty)
        { next = GAME_OVER; }
        return next;
    }

    private int nextAfterAnswer()
    {
        int next;
        // A set flag inserts WEDGE_WON, which itself continues to END_TURN.
        if(MoveState.getInstance().flag)
        { next = WEDGE_WON; }
        else
        { next = END_TURN; }
        return next;
    }

    public final void step()
    {
        // GAME_OVER and any index without a branch leave next at -1, which setState receives as it
        // is.
        int next = -1;
        int index = this.index;
        // A human turn on a plain square with canSelect false runs RESTACK, ROLL, DIE,
        // CHOOSE_SQUARE, MOVE, SHOW_QUESTION, ANSWER, REVEAL and END_TURN, then returns to
        // TURN_BANNER when neither flag is set.
        if(index == INTRO)
        { next = TOKENS_ENTER; }
        else if(index == TOKENS_ENTER)
        { next = TURN_BANNER; }
        else if(index == TURN_BANNER)
        { next = nextAfterBanner(); }
        else if(index == RESTACK)
        { next = nextAfterRestack(); }
        else if(index == ROLL)
        { next = DIE; }
        else if(index == DIE)
        { next = CHOOSE_SQUARE; }
        else if(index == CHOOSE_SQUARE)
        { next = MOVE; }
        else if(index == MOVE)
        { next = nextAfterMove(); }
        else if(index == PICK_CATEGORY)
        { next = SHOW_QUESTION; }
        else if(index == SHOW_QUESTION)
        { next = ANSWER; }
        else if(index == ANSWER)
        { next = REVEAL; }
        else if(index == REVEAL)
        { next = nextAfterAnswer(); }
        else if(index == END_TURN)
        { next = nextAfterEndTurn(); }
        else if(index == WEDGE_WON)
        { next = END_TURN; }
        else if(index == COMPUTER_PICK_CATEGORY)
        { next = COMPUTER_ANSWER; }
        else if(index == COMPUTER_ANSWER)
        { next = nextAfterAnswer(); }
        else if(index == COMPUTER_PAUSE)
        { next = nextAfterComputerPause(); }
        else if(index == COMPUTER_ROLL)
        { next = COMPUTER_DIE; }
        else if(index == COMPUTER_DIE)
        { next = CHOOSE_SQUARE; }
        setState(next);
    }

    public final void setFastForwarding(boolean enable)
    {
        if(enable)
        {
            // The setting to restore is remembered before the player is muted, and debug mode
            // counts as sound on. Disabling restores it through SoundSettings; a disable without
            // an earlier enable restores the field's default of false.
            savedMusic = SoundSettings.isDebugMode() ||
                SoundSettings.isSoundOn();
            GameContext2.getPlayer().setEnabled(false);
        }
        else
        { SoundSettings.setSound(savedMusic); }
        super.setFastForwarding(enable);
    }

    public final boolean handleKey(int key)
    {
        // Key 4 during a computer turn sets MoveState.updated if the current state allows
        // fast-forwarding. The key is passed to the superclass either way.
        if(key == 4)
        {
            MoveState game = MoveState.getInstance();
            if(game.currentPlayer().isComputer()
                && currentState().canFastForward())
            { game.updated = true; }
        }
        return super.handleKey(key);
    }

}
