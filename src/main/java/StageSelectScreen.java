public final class StageSelectScreen extends BaseScreen
{
    public boolean check()
    {
        if(!Unit.current().isFirstMode())
            return false;
        else
            return super.check();
    }
    
    public int getStatus()
    {
        int status = super.getStatus();
        Unit owner = Unit.current();
        GameScreen5 screen = GameView.current().screen;
        PlayerState player = owner.currentAction();
        ActorTable actors = BaseScreen.getInput();
        screen.chooseTile(owner.owner, player.kind, owner);
        screen.setVisible(true);
        screen.hideSelection();
        boolean correct = owner.isFirstMode();
        if(!owner.isModeSet())
        {
            correct = CombatTables.rollSuccess(player);
            owner.performAction(correct);
        }
        screen.setButtonMode(correct);
        int controlSlot = correct ? 6 : 7;
        int secondSlot = correct ? 7 : 6;
        actors.startActorFlag(controlSlot, BaseScreen.getSystemTime(), true);
        actors.restartSlot(secondSlot);
        return status;
    }
    
    public int getState()
    {
        return (ActorTable.isSlotPlaying(6) || ActorTable.isSlotPlaying(7)) ? 0 : 1;
    }
    
    public void applyEnabled(boolean interrupted)
    {
        ActorTable actors = BaseScreen.getInput();
        actors.stopSlotActor(6);
        actors.stopSlotActor(7);
        GameScreen5 screen = GameView.current().screen;
        screen.clearSelection();
        screen.attachLayers();
    }
    
    public boolean isEnabled()
    {
        return false;
    }
}
