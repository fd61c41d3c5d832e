/**
 * On entry sets and then clears the status flag for the current tile type, and onUpdate reports 1
 * on every call.
 */
public final class ResultCounter extends BaseScreen
{
  public final void onLeave(boolean interrupted)
  {
  }

  public final int onEnter()
  {
    int status = super.onEnter();
    BattleState battle = BattleState.current();
    StatusScreen.setFlag(battle.getTileType(), true);
    StatusScreen.setFlag(battle.getTileType(), false);
    return status;
  }

  public final int onUpdate()
  {
    return 1;
  }
}
