public final class ResultCounter extends BaseScreen
{
  public final void applyEnabled(boolean interrupted)
  {
  }

  public final int getStatus()
  {
    int status = super.getStatus();
    BattleState battle = BattleState.current();
    StatusScreen.setFlag(battle.getTileCount(), true);
    StatusScreen.setFlag(battle.getTileCount(), false);
    return status;
  }

  public final int getState()
  {
    return 1;
  }
}
