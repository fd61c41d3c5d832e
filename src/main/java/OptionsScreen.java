public final class OptionsScreen extends GameScreen5 {
  public SaveReader config = ResourceCache.loadData(180246);
  
  private void showMenu() {
    Widget widget = this.panel;
    widget.setContainer(this);
    widget.setPosition((short)138, (short)6);
  }
  
  public OptionsScreen() { registerResources(); }
  
  private void hideMenu() {
    Widget widget = this.panel;
    widget.setContainer(this.scene);
    widget.setPosition((short)136, (short)4);
  }
  
  private void registerResources() {
    ShortDataBox.cast4(this.config.getSlot(50)).reattach(this.panel);
    ShortDataBox.cast4(this.config.getSlot(51)).reattach(this.panel);
  }
  
  private int getTimeSlot() {
    BattleState state = BattleState.current();
    int slot = state.elapsedTime % 2000;
    if (state.extraTime)
      slot = state.elapsedTime % 4000; 
    return slot;
  }
  
  public final void applyPanelState(boolean enabled) { super.applyPanelState(true); }
  
  public final void enter() {
    BattleState state = BattleState.current();
    ActorTable actors = ActorTable.getInstance();
    setPanelState(true);
    showMenu();
    int slot = getTimeSlot();
    int actor = (state.extraTime) ? 15 : 14;
    actors.startActor(actor, AudioLevels.maxValue(), slot);
  }
  
  public final void exit() {
    ActorTable actors = ActorTable.getInstance();
    actors.stopSlotActor(15);
    actors.stopSlotActor(14);
    hideMenu();
  }
}
