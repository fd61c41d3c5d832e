public final class ProgressTracker extends TimedScreen
{
	public boolean rewardGiven;

	public int getState()
	{
		int i = super.getState();
		if (getElapsed() >= 750 && !rewardGiven)
		{
			rewardGiven = true;
			resumeGame();
		}
		return i;
	}

	public int getStatus()
	{
		int i = super.getStatus();
		Unit unit = Unit.current();
		GameView.current().toolbar.setSpeed(unit.speed);
		GameView.current().screen.refresh();
		rewardGiven = false;
		return i;
	}

	public void applyEnabled(boolean flag)
	{
		super.applyEnabled(flag);
	}
}
