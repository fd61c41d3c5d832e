/**
 * Shows the result of a move. onEnter picks the tile at the player's next square and shows the
 * panel; if no answer is recorded yet, it rolls success for the player through CombatTables and
 * records it. It then shows the answer mark, starts animation slot 6 on success or slot 7 on
 * failure at forward speed, and restarts the other slot. onUpdate returns 0 while either slot
 * plays, then 1. onLeave stops both slots, hides the panel and reattaches layers. canFastForward
 * always returns false.
 */
public final class StageSelectScreen extends BaseScreen
{
    public boolean wantsFastForward()
    {
        if(!Unit.current().answeredCorrectly())
            return false;
        else
            return super.wantsFastForward();
    }
    
    public int onEnter()
    {
        int status = super.onEnter();
        Unit owner = Unit.current();
        GameScreen5 screen = GameView.current().screen;
        PlayerState player = owner.currentPlayer();
        ActorTable actors = BaseScreen.getAnimations();
        screen.chooseTile(owner.board, player.nextSquare, owner);
        screen.setVisible(true);
        screen.showPanel();
        boolean correct = owner.answeredCorrectly();
        if(!owner.hasAnswered())
        {
            correct = CombatTables.rollSuccess(player);
            owner.recordAnswer(correct);
        }
        screen.showAnswerMark(correct);
        int controlSlot = correct ? 6 : 7;
        int secondSlot = correct ? 7 : 6;
        actors.startActorFlag(controlSlot, BaseScreen.forwardSpeed(), true);
        actors.restartSlot(secondSlot);
        return status;
    }
    
    public int onUpdate()
    {
        return (ActorTable.isSlotPlaying(6) || ActorTable.isSlotPlaying(7)) ? 0 : 1;
    }
    
    public void onLeave(boolean interrupted)
    {
        ActorTable actors = BaseScreen.getAnimations();
        actors.stopSlotActor(6);
        actors.stopSlotActor(7);
        GameScreen5 screen = GameView.current().screen;
        screen.hidePanel();
        screen.attachLayers();
    }
    
    public boolean canFastForward()
    {
        return false;
    }
}
