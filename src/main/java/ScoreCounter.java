/**
 * On entry clears the status flag for the current tile type; onUpdate reports 0 until elapsedTime
 * passes 1375, then 1.
 */
public final class ScoreCounter extends BaseScreen
{
  public final void onLeave(boolean interrupted)
  {
  }

  public final int onEnter()
  {
    int status = super.onEnter();
    StatusScreen.setFlag(BattleState.current().getTileType(), false);
    return status;
  }

  public final int onUpdate()
  {
    int elapsed = elapsedTime();
    int state = 0;
    if (elapsed > 1375)
      state = 1;
    return state;
  }

  public final int leftSoftKeyLabel()
  {
    return 0;
  }
}
