/**
 * Activates the shop panel on entry and hides the game screen's panel, returns 0 while the panel
 * stays active and 1 once it is inactive, and on leave stores the panel's selection as the unit's
 * category. Key code 4 closes a visible panel; other keys return 2.
 */
public final class ShopAction extends BaseScreen {
  public final int onKey(int key) {
    Widget widget = getPanel();
    if (key == 4 && widget.visible) {
      getPanel().setActive(false);
      return 0;
    } 
    return 2;
  }
  
  public final int onEnter() {
    super.onEnter();
    getPanel().setActive(true);
    GameView.current().screen.hidePanel();
    return 0;
  }
  
  public final int onUpdate() { return getPanel().isInactive() ? 1 : 0; }
  
  private static ShopScreen getPanel() { return GameView.current().menu; }
  
  public final void onLeave(boolean interrupted) {
    ShopScreen panel = getPanel();
    Unit.current().category = panel.getSelection();
  }
}
