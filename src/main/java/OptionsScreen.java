/**
 * On enter, keeps the panel on, moves the die widget onto this screen at (138,6) and starts actor
 * 15 with extraTime or 14 without it, offset by the battle clock. On exit it stops both actors and
 * returns the die to the scene at (136,4), so enter and exit are meant to run as a pair.
 */
public final class OptionsScreen extends GameScreen5 {
  public SaveReader config = ResourceCache.loadData(180246);
  
  private void liftDie() {
    Widget widget = this.die;
    widget.setContainer(this);
    widget.setPosition((short)138, (short)6);
  }
  
  public OptionsScreen() { registerResources(); }
  
  private void restoreDie() {
    Widget widget = this.die;
    widget.setContainer(this.scene);
    widget.setPosition((short)136, (short)4);
  }
  
  private void registerResources() {
    // Slots 50 and 51 are both reattached to the die, keeping their property ids.
    ShortDataBox.asShortDataBox(this.config.getSlot(50)).reattach(this.die);
    ShortDataBox.asShortDataBox(this.config.getSlot(51)).reattach(this.die);
  }
  
  /**
   * Elapsed 3500 gives 1500 normally and 3500 with extraTime.
   */
  private int getTimerOffset() {
    BattleState state = BattleState.current();
    int offset = state.elapsedTime % 2000;
    if (state.extraTime)
      offset = state.elapsedTime % 4000; 
    return offset;
  }
  
  /**
   * Ignores the argument and always passes true.
   */
  public final void applyPanelState(boolean enabled) { super.applyPanelState(true); }
  
  public final void enter() {
    BattleState state = BattleState.current();
    ActorTable actors = ActorTable.getInstance();
    setPanelState(true);
    liftDie();
    int offset = getTimerOffset();
    int actor = (state.extraTime) ? 15 : 14;
    actors.startActor(actor, AudioLevels.one(), offset);
  }
  
  public final void exit() {
    ActorTable actors = ActorTable.getInstance();
    actors.stopSlotActor(15);
    actors.stopSlotActor(14);
    restoreDie();
  }
}
