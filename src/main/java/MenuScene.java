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
    int i = -1;
    switch (index)
    {
    default:
      break;
    case 0:
      i = 1;
      break;
    case 1:
      i = 2;
      break;
    case 2:
      i = fixedThree();
      break;
    case 3:
      i = resolveWait();
      break;
    case 6:
      i = fixedSeven();
      break;
    case 7:
      i = 8;
      break;
    case 8:
      i = 9;
      break;
    case 9:
      i = resolveRest();
      break;
    case 4:
      i = 5;
      break;
    case 5:
      i = 10;
      break;
    case 10:
      i = resolveMode();
      break;
    case 14:
      i = 7;
      break;
    case 12:
      i = 4;
      break;
    case 13:
      i = 4;
      break;
    case 16:
      i = resolveAfterWin();
      break;
    case 18:
      i = fixedFour();
      break;
    case 17:
      i = resolveSpecial();
      break;
    case 15:
      i = 7;
    }
    setState(i);
  }

  private int resolveMode()
  {
    int i = 2;
    if (Unit.current().dirty)
      i = 11;
    return i;
  }

  private int resolveRest()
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

  private static int fixedThree()
  {
    return 3;
  }

  private int resolveWait()
  {
    return resolveFlag();
  }

  private static int fixedSeven()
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

  private static int fixedFour()
  {
    return 4;
  }

  private int resolveSpecial()
  {
    BattleState localBattleState = BattleState.current();
    int i = 7;
    int j = localBattleState.getTileCount();
    if (!localBattleState.canUseSkill())
      i = resolveMenuChoice();
    else if (localBattleState.canSelect())
      i = 6;
    else if (j == 6)
      i = 14;
    else if (j == 9)
      i = 15;
    return i;
  }

  private int resolveFlag()
  {
    int i = 7;
    if (BattleState.isReady()) {
      i = 16;
    }
    return i;
  }

  private int resolveStatus()
  {
    BattleState localBattleState = BattleState.current();
    int i = 4;
    boolean bool = localBattleState.isFirstMode();
    if ((BattleState.isReady()) && (!localBattleState.canUseSkill()))
    {
      if (bool)
        i = 17;
      else
        i = 18;
    }
    if ((localBattleState.hasTarget2()) && ((bool) || (localBattleState.isPending())))
      i = 10;
    return i;
  }

  public final int getSlotCount()
  {
    return 19;
  }

  private int resolveMenuChoice()
  {
    int i = BattleState.current().getTileCount();
    int j = 4;
    if (i == 4)
      j = 13;
    else if (i == 3)
      j = 12;
    return j;
  }
}
