/**
 * Sets the current battle's extraTime flag on entry and finishes at once by returning 1.
 */
public final class EnableFlagAction extends BaseScreen {
  public final int onEnter() {
    super.onEnter();
    BattleState.current().extraTime = true;
    return 1;
  }
}
