public final class EnableFlagAction extends BaseScreen {
  public final int getStatus() {
    super.getStatus();
    (BattleState.current()).fast = true;
    return 1;
  }
}
