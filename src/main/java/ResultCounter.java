public final class ResultCounter extends BaseScreen
{
  public final void applyEnabled(boolean paramBoolean)
  {
  }

  public final int getStatus()
  {
    int i = super.getStatus();
    BattleState localBattleState = BattleState.current();
    int j = localBattleState.getTileCount();
    StatusScreen.setFlag(j, true);
    int k = localBattleState.getTileCount();
    StatusScreen.setFlag(k, false);
    return i;
  }

  public final int getState()
  {
    return 1;
  }
}
