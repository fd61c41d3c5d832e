/**
 * Runs a timed step around two actor slots. onEnter clears the timer, shows the toolbar at the
 * unit's step count and starts actor 11; key 4 while actor 11 plays stops it and starts actor 12.
 * When onUpdate sees slot 12 active, it stops that actor and records the start tick. More than 500
 * ticks later, onUpdate returns 1. onLeave restarts both slots and hides the toolbar.
 */
public class TimedScreen extends BaseScreen
{
    /**
     * Static and shared by every instance; -1 means the timer has not started.
     */
    public static int startTick;

    public final int onKey(int key)
    {
        if (key == 4)
        {
            if (ActorTable.isSlotPlaying(11))
                stopDie();
            return 0;
        }
        return 2;
    }

    public int onEnter()
    {
        int result = super.onEnter();
        startTick = -1;
        GameView view = GameView.current();
        MapScreen toolbar = view.toolbar;
        toolbar.setLevel(Unit.current().steps);
        ActorTable actors = getAnimations();
        toolbar.setVisible(true);
        actors.refreshSlot(12);
        actors.startActorAt(11, forwardSpeed());
        view.screen.refreshState();
        return result;
    }
    public final int leftSoftKeyLabel()
    {
        return 3;
    }
    public int onUpdate()
    {
        int result = 0;
        ActorTable actors = getAnimations();
        if (actors.isSlotActive(12))
        {
            actors.stopSlotActor(12);
            recordStart();
        }
        if (isTimerRunning() && isTimeout())
            result = 1;
        return result;
    }
    public void onLeave(boolean interrupted)
    {
        GameView view = GameView.current();
        Widget toolbar = view.toolbar;
        ActorTable actors = getAnimations();
        actors.restartSlot(12);
        actors.restartSlot(11);
        toolbar.setVisible(false);
    }

    public final void recordStart()
    {
        startTick = currentTime();
        setLeftSoftKeyLabel(0);
    }
    public final void stopDie()
    {
        ActorTable actors = getAnimations();
        setLeftSoftKeyLabel(0);
        actors.stopSlotActor(11);
        GameView view = GameView.current();
        view.toolbar.setLevel(Unit.current().steps);
        actors.startActorAt(12, forwardSpeed());
    }
    public static boolean isTimerRunning()
    {
        return startTick != -1;
    }
    public final boolean isTimeout()
    {
        // Example: with a start at tick 1000, tick 1500 is not yet a timeout, but tick 1501 is.
        return currentTime() - startTick > 500;
    }
    public static int currentTime()
    {
        return Game.getTimer().counter;
    }
}
