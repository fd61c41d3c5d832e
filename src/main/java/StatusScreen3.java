/**
 * Before syncing, removes entry -41 from list when the store catalog is inactive. At phase 0,
 * switching is allowed only if trySave succeeds, and onSwitch then stores the save data; other
 * phases use the base check.
 */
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

    public final boolean canSwitch(int phase)
    {
        if (phase == 0)
            return trySave();
        else
            return super.canSwitch(phase);
    }

    public StatusScreen3(int screenId, int resourceId)
    {
        super(screenId, resourceId);
    }

    public final void onSwitch(int phase)
    {
        if (phase == 0)
            storeSaveData();
    }
}
