/**
 * Runs a game step that, on entry, frames the current unit's layout, shows a hint on the board and
 * sets a time limit for auto-play. If the unit answered correctly or its count is 1, it skips that
 * setup and returns 1. onUpdate checks elapsed time against autoThreshold and whether the board is
 * still showing, then calls checkAutoPlay. onLeave resets the unit and applies the selection on
 * the scene graph's second child.
 */
public final class AutoBattleAction extends BaseScreen {
  /**
   * Static, so all instances share it. onEnter sets it to 1500 for a computer player and to
   * Integer.MAX_VALUE otherwise, which effectively turns off the time-out path.
   */
  public static int autoThreshold;
  
  /**
   * Deactivates the board, then returns 0 if a key is bound on it and 1 if not; both key code 4
   * and onUpdate go through here.
   */
  private int checkAutoPlay() {
    MenuScreen4 board = GameView.current().board;
    board.setActive(false);
    return board.isKeyBound() ? 0 : 1;
  }
  
  public final boolean canFastForward() { return false; }
  
  public final int onKey(int key) { return (key == 4) ? checkAutoPlay() : 2; }
  
  public final int onEnter() {
    int status = super.onEnter();
    Unit unit = Unit.current();
    PlayerState player = unit.currentPlayer();
    if (!unit.answeredCorrectly() && unit.count != 1) {
      GameView view = GameView.current();
      ScreenGroup sceneGraph = view.sceneGraph;
      Layout layout = sceneGraph.getFirstChild();
      MenuScreen4 board = view.board;
      GameScreen5 screen = view.screen;
      int index = unit.current;
      unit.updated = false;
      sceneGraph.cache.frameUnit(unit, layout);
      if (unit.isClassic())
        view.asCardRow().selectIndex(index); 
      autoThreshold = player.isComputer() ? 1500 : Integer.MAX_VALUE;
      // The hint index is shifted by 4 when player 1 is a computer, so index 2 becomes 6.
      board.showHint(index + (unit.getPlayer(1).isComputer() ? 4 : 0), IndexCodec.mapToFlag(index));
      screen.hidePanel();
    } else {
      status = 1;
    } 
    if (unit.isChallenge()) {
      StatusScreen tracker = GameView.current().asStatusScreen();
      tracker.updateCounter(player);
      tracker.updateLevel(player);
    } 
    return status;
  }
  
  public final int onUpdate() {
    int state = super.onUpdate();
    if (elapsedTime() >= autoThreshold || !GameView.current().board.isShowing())
      state = checkAutoPlay(); 
    return state;
  }
  
  public final void onLeave(boolean interrupted) {
    ScreenGroup sceneGraph = GameView.current().sceneGraph;
    Unit.current().reset();
    sceneGraph.getSecondChild().applySelection(true);
  }
  
  public final int leftSoftKeyLabel() { return 8; }
}
