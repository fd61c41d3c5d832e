public final class StatusScreen3 extends GameScreen
{
    public final void syncRoot()
    {
        if (!GameContext2.getLayers().isActive())
        {
            int index = Utils.indexOfItem(list, -41);
            if (index >= 0)
                Utils.removeItem(list, index);
        }
        super.syncRoot();
    }

    public final boolean acceptsKey(int keyCode)
    {
        if (keyCode == 0)
            return checkPermission();
        else
            return super.acceptsKey(keyCode);
    }

    public StatusScreen3(int x, int y)
    {
        super(x, y);
    }

    public final void onKey(int keyCode)
    {
        if (keyCode == 0)
            openMainScreen();
    }
}
