public final class DefaultAction extends BaseScreen {
  public final int getStatus() {
    super.getStatus();
    BattleState.current().buffer.size = 2;
    return 1;
  }
}
