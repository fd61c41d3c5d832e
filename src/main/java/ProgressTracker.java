/**
 * Timed step that, on entry, shows the unit's step count on the toolbar and refreshes the view's
 * screen, then calls stopDie once per entry after 750 elapsed units.
 */
public final class ProgressTracker extends TimedScreen
{
	public boolean dieStopped;

	public int onUpdate()
	{
		int status = super.onUpdate();
		if (elapsedTime() >= 750 && !dieStopped)
		{
			dieStopped = true;
			stopDie();
		}
		return status;
	}

	public int onEnter()
	{
		int status = super.onEnter();
		Unit unit = Unit.current();
		GameView.current().toolbar.setLevel(unit.steps);
		GameView.current().screen.refreshState();
		dieStopped = false;
		return status;
	}

	public void onLeave(boolean interrupted)
	{
		super.onLeave(interrupted);
	}
}
