public class TimedScreen extends BaseScreen
{
    public static int startTick;

    public final int getOption(int key)
    {
        if (key == 4)
        {
            if (ActorTable.isSlotPlaying(11))
                resumeGame();
            return 0;
        }
        return 2;
    }

    public int getStatus()
    {
        int result = super.getStatus();
        startTick = -1;
        GameView view = GameView.current();
        MapScreen toolbar = view.toolbar;
        toolbar.setLevel(Unit.current().speed);
        ActorTable actors = getInput();
        toolbar.setVisible(true);
        actors.refreshSlot(12);
        actors.startActorAt(11, getSystemTime());
        view.screen.refreshState();
        return result;
    }
    public final int getStepCount()
    {
        return 3;
    }
    public int getState()
    {
        int result = 0;
        ActorTable actors = getInput();
        if (actors.isSlotActive(12))
        {
            actors.stopSlotActor(12);
            recordStart();
        }
        if (isTimerRunning() && isTimeout())
            result = 1;
        return result;
    }
    public void applyEnabled(boolean interrupted)
    {
        GameView view = GameView.current();
        Widget toolbar = view.toolbar;
        ActorTable actors = getInput();
        actors.restartSlot(12);
        actors.restartSlot(11);
        toolbar.setVisible(false);
    }

    public final void recordStart()
    {
        startTick = currentTime();
        applyLevel(0);
    }
    public final void resumeGame()
    {
        ActorTable actors = getInput();
        applyLevel(0);
        actors.stopSlotActor(11);
        GameView view = GameView.current();
        view.toolbar.setLevel(Unit.current().speed);
        actors.startActorAt(12, getSystemTime());
    }
    public static boolean isTimerRunning()
    {
        return startTick != -1;
    }
    public final boolean isTimeout()
    {
        return currentTime() - startTick > 500;
    }
    public static int currentTime()
    {
        return Game.getTimer().counter;
    }
}
