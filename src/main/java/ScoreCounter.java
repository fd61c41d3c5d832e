public final class ScoreCounter extends BaseScreen
{
  public final void applyEnabled(boolean interrupted)
  {
  }

  public final int getStatus()
  {
    int status = super.getStatus();
    StatusScreen.setFlag(BattleState.current().getTileCount(), false);
    return status;
  }

  public final int getState()
  {
    int elapsed = elapsedTime();
    int state = 0;
    if (elapsed > 1375)
      state = 1;
    return state;
  }

  public final int getStepCount()
  {
    return 0;
  }
}
