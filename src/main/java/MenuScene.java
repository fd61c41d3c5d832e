public final class MenuScene extends MenuState
{
  public final void start()
  {
    super.start();
    enterState(Unit.current().state);
  }

  // Picks the next state index from the current one.
  public final void step()
  {
    int i = -1;
    switch (currentState)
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
    registerSlot(0, new GameStateController());
    registerSlot(1, new LevelSequence());
    registerSlot(2, new AutoBattleAction());
    registerSlot(3, new ReorderMode());
    registerSlot(6, new ShopAction());
    registerSlot(4, new TurnController());
    registerSlot(7, new WaitState());
    registerSlot(8, new AudioScreen());
    registerSlot(9, new ActionState());
    registerSlot(5, new ResultMode());
    registerSlot(10, new AudioTicker());
    registerSlot(11, new MenuScreen3());
    registerSlot(13, new ScorePenaltyState());
    registerSlot(14, new EnableFlagAction());
    registerSlot(12, new ActionScreen());
    registerSlot(16, new ScoreMode());
    registerSlot(18, new ResultCounter());
    registerSlot(17, new ScoreCounter());
    registerSlot(15, new DefaultAction());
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
    if (BattleState.current2().canUseSkill()) {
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
    BattleState localBattleState = BattleState.current2();
    int i = 7;
    int j = localBattleState.getTileCount();
    if (!localBattleState.canUseSkill())
      i = resolveMenuChoice();
    else if (localBattleState.isFullCharge())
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
    BattleState localBattleState = BattleState.current2();
    int i = 4;
    boolean bool = localBattleState.isIdle();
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
    int i = BattleState.current2().getTileCount();
    int j = 4;
    if (i == 4)
      j = 13;
    else if (i == 3)
      j = 12;
    return j;
  }
}
