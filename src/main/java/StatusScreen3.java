public final class StatusScreen3 extends GameScreen
{
    public final void syncRoot()
    {
        if (!GameContext2.getStoreCatalog().isActive())
        {
            int index = Utils.indexOfItem(list, -41);
            if (index >= 0)
                Utils.removeItem(list, index);
        }
        super.syncRoot();
    }

    public final boolean acceptsKey(int phase)
    {
        if (phase == 0)
            return checkPermission();
        else
            return super.acceptsKey(phase);
    }

    public StatusScreen3(int screenId, int resourceId)
    {
        super(screenId, resourceId);
    }

    public final void onKey(int phase)
    {
        if (phase == 0)
            openMainScreen();
    }
}
