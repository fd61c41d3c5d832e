// Action types 9 to 13 update the store catalog, then action -84 is dispatched

public final class ModeAction extends Pattern
{
	public final void enable(int flag)
	{
		int actType = this.id;
		StoreCatalog data = GameContext2.getLayers();
		
		if (actType == 9)
		{
			data.setState(flag);
		}
		else if (actType == 10)
		{
			data.setFlagG(flag);
		}
		else if (actType == 11)
		{
			data.setModeA(flag);
		}
		else if (actType == 12)
		{
			data.setPageClamped(flag);
		}
		else if (actType == 13)
		{
			data.reverseItems();
		}
		GameContext2.getBoard().dispatch(-84);
	}

	public final void disable()
	{
	}

	public ModeAction()
	{
	}
}
