public final class ScoreCounter extends BaseScreen
{
  public final void applyEnabled(boolean paramBoolean)
  {
  }

  public final int getStatus()
  {
    int i = super.getStatus();
    int j = BattleState.current().getTileCount();
    StatusScreen.setFlag(j, false);
    return i;
  }

  public final int getState()
  {
    int i = elapsedTime();
    int j = 0;
    if (i > 1375)
      j = 1;
    return j;
  }

  public final int getStepCount()
  {
    return 0;
  }
}
