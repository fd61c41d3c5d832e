public final class AutoBattleAction extends BaseScreen {
  public static int autoThreshold;
  
  private int checkAutoPlay() {
    MenuScreen4 board = GameView.current().board;
    board.setActive(false);
    return board.isKeyBound() ? 0 : 1;
  }
  
  public final boolean canFastForward() { return false; }
  
  public final int onKey(int key) { return (key == 4) ? checkAutoPlay() : 2; }
  
  public final int onEnter() {
    int status = super.onEnter();
    Unit actor = Unit.current();
    PlayerState action = actor.currentPlayer();
    if (!actor.isFirstMode() && actor.count != 1) {
      GameView view = GameView.current();
      ScreenGroup sceneGraph = view.sceneGraph;
      Layout layout = sceneGraph.getFirstChild();
      MenuScreen4 board = view.board;
      GameScreen5 screen = view.screen;
      int index = actor.current;
      actor.updated = false;
      sceneGraph.cache.frameUnit(actor, layout);
      if (actor.isClassic())
        view.asScreen().selectIndex(index); 
      autoThreshold = action.isComputer() ? 1500 : Integer.MAX_VALUE;
      board.showHint(index + (actor.getPlayer(1).isComputer() ? 4 : 0), IndexCodec.mapToFlag(index));
      screen.clearSelection();
    } else {
      status = 1;
    } 
    if (actor.isChallenge()) {
      StatusScreen tracker = GameView.current().asSceneRoot();
      tracker.updateCounter(action);
      tracker.updateLevel(action);
    } 
    return status;
  }
  
  public final int onUpdate() {
    int state = super.onUpdate();
    if (elapsedTime() >= autoThreshold || !GameView.current().board.isViewDone())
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
