public final class EnableFlagAction extends BaseScreen {
  public final int onEnter() {
    super.onEnter();
    (BattleState.current()).fast = true;
    return 1;
  }
}
