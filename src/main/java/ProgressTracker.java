public final class ProgressTracker extends TimedScreen
{
	public boolean rewardGiven;

	public int onUpdate()
	{
		int i = super.onUpdate();
		if (elapsedTime() >= 750 && !rewardGiven)
		{
			rewardGiven = true;
			stopDie();
		}
		return i;
	}

	public int onEnter()
	{
		int i = super.onEnter();
		Unit unit = Unit.current();
		GameView.current().toolbar.setLevel(unit.steps);
		GameView.current().screen.refreshState();
		rewardGiven = false;
		return i;
	}

	public void onLeave(boolean interrupted)
	{
		super.onLeave(interrupted);
	}
}
