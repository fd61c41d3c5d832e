public final class ProgressTracker extends TimedScreen
{
	public boolean rewardGiven;

	public int getState()
	{
		int i = super.getState();
		if (elapsedTime() >= 750 && !rewardGiven)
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
		GameView.current().toolbar.setLevel(unit.speed);
		GameView.current().screen.refreshState();
		rewardGiven = false;
		return i;
	}

	public void applyEnabled(boolean interrupted)
	{
		super.applyEnabled(interrupted);
	}
}
