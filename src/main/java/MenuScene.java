/**
 * Drives a state machine of 19 slots. allocateSlots fills each index with its state object, start
 * enters the index held by the current Unit, and step moves from the current index to the next.
 * Most transitions are fixed. Those after indexes 3, 9, 10, 16 and 17 read the current Unit or
 * BattleState.
 */
public final class MenuScene extends MenuState
{
  public final void start()
  {
    super.start();
    setState(Unit.current().state);
  }

  // Picks the next state index from the current one.
  public final void step()
  {
    // Index 11, and any index not listed, leaves next at -1, which is passed to setState
    // unchanged.
    int next = -1;
    switch (index)
    {
    default:
      break;
    case 0:
      next = 1;
      break;
    case 1:
      next = 2;
      break;
    case 2:
      next = nextAfterBanner();
      break;
    case 3:
      next = nextAfterRestack();
      break;
    case 6:
      next = nextAfterCategoryPick();
      break;
    case 7:
      next = 8;
      break;
    case 8:
      next = 9;
      break;
    case 9:
      next = nextAfterReveal();
      break;
    case 4:
      next = 5;
      break;
    case 5:
      next = 10;
      break;
    case 10:
      next = nextAfterEndTurn();
      break;
    case 14:
      next = 7;
      break;
    case 12:
      next = 4;
      break;
    case 13:
      next = 4;
      break;
    case 16:
      next = resolveAfterWin();
      break;
    case 18:
      next = nextAfterFailedTile();
      break;
    case 17:
      next = resolveSpecial();
      break;
    case 15:
      next = 7;
    }
    setState(next);
  }

  private int nextAfterEndTurn()
  {
    int next = 2;
    // A dirty unit goes through index 11 instead of back to 2.
    if (Unit.current().dirty)
      next = 11;
    return next;
  }

  private int nextAfterReveal()
  {
    return resolveStatus();
  }

  public final void allocateSlots()
  {
    super.allocateSlots();
    setSlot(0, new GameStateController());
    setSlot(1, new LevelSequence());
    setSlot(2, new AutoBattleAction());
    setSlot(3, new ReorderMode());
    setSlot(6, new ShopAction());
    setSlot(4, new TurnController());
    setSlot(7, new WaitState());
    setSlot(8, new AudioScreen());
    setSlot(9, new ActionState());
    setSlot(5, new ResultMode());
    setSlot(10, new AudioTicker());
    setSlot(11, new MenuScreen3());
    setSlot(13, new ScorePenaltyState());
    setSlot(14, new EnableFlagAction());
    setSlot(12, new ActionScreen());
    setSlot(16, new ScoreMode());
    setSlot(18, new ResultCounter());
    setSlot(17, new ScoreCounter());
    setSlot(15, new DefaultAction());
  }

  private static int nextAfterBanner()
  {
    return 3;
  }

  private int nextAfterRestack()
  {
    return resolveFlag();
  }

  private static int nextAfterCategoryPick()
  {
    return 7;
  }

  private static int resolveAfterWin()
  {
    if (BattleState.current().canUseSkill()) {
      return 17;
    }
    return 7;
  }

  private static int nextAfterFailedTile()
  {
    return 4;
  }

  private int resolveSpecial()
  {
    // The checks run in order. With no usable skill the result comes from resolveMenuChoice;
    // otherwise a selectable battle gives 6, tile 6 gives 14, tile 9 gives 15 and anything else
    // gives 7.
    BattleState battle = BattleState.current();
    int next = 7;
    int tile = battle.getTileType();
    if (!battle.canUseSkill())
      next = resolveMenuChoice();
    else if (battle.canSelect())
      next = 6;
    else if (tile == 6)
      next = 14;
    else if (tile == 9)
      next = 15;
    return next;
  }

  private int resolveFlag()
  {
    int next = 7;
    if (BattleState.isReady()) {
      next = 16;
    }
    return next;
  }

  private int resolveStatus()
  {
    BattleState battle = BattleState.current();
    int next = 4;
    boolean correct = battle.answeredCorrectly();
    // The second test overrides the first. Ready, with no skill and a correct answer, gives 17,
    // but with a second target the result becomes 10 anyway.
    if (BattleState.isReady() && !battle.canUseSkill())
    {
      if (correct)
        next = 17;
      else
        next = 18;
    }
    if (battle.hasTarget2() && (correct || battle.isPending()))
      next = 10;
    return next;
  }

  public final int getSlotCount()
  {
    return 19;
  }

  private int resolveMenuChoice()
  {
    int tile = BattleState.current().getTileType();
    int next = 4;
    if (tile == 4)
      next = 13;
    else if (tile == 3)
      next = 12;
    return next;
  }
}
