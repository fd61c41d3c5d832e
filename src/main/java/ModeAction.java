// Action types 9 to 13 update the store catalog, then action -84 is dispatched

public final class ModeAction extends Pattern
{
	public final void enable(int value)
	{
		int actionType = this.id;
		StoreCatalog catalog = GameContext2.getStoreCatalog();
		
		if (actionType == 9)
		{
			catalog.setState(value);
		}
		else if (actionType == 10)
		{
			catalog.setFlagG(value);
		}
		else if (actionType == 11)
		{
			catalog.setModeA(value);
		}
		else if (actionType == 12)
		{
			catalog.setProductCount(value);
		}
		else if (actionType == 13)
		{
			catalog.rotateProducts();
		}
		// Dispatched for any id, so ids outside 9 to 13 still fire -84 without changing the
		// catalog; type 13 ignores value.
		GameContext2.getEventBus().dispatch(-84);
	}

	public final void disable()
	{
	}

	public ModeAction()
	{
	}
}
