/**
 * On entry, sets the current battle state's question size to 2, then returns 1.
 */
public final class DefaultAction extends BaseScreen {
  public final int onEnter() {
    super.onEnter();
    BattleState.current().question.size = 2;
    return 1;
  }
}
