/**
 * Screen with an optional highlight LayerGroup that follows each base lifecycle step: it is loaded
 * in initRoot, allocated in loadResource, aimed at the root widget in syncRoot and released in
 * release. When the screen is showable, syncRoot also attaches dialogue node 15 from resource data
 * to the root's first child and starts actor slot 4, which release stops.
 */
public class OverlayScreen2 extends Screen
{
    public LayerGroup highlight;

    public OverlayScreen2(int screenId, int resourceId)
    {
        super(screenId, resourceId);
        kindFlags = 2;
    }

    public boolean isShowable()
    { return true; }

    public void initRoot()
    {
        super.initRoot();
        if(highlight != null)
        { highlight.load(); }
    }

    public final void loadResource()
    {
        super.loadResource();
        if(highlight != null)
        { highlight.allocate(); }
    }

    public void syncRoot()
    {
        super.syncRoot();
        if(highlight != null)
        {
            highlight.setTarget(rootWidget);
            highlight.setVisible(true);
        }
        showPopup();
        playClickSound();
    }

    public final boolean isLoaded()
    { return super.isLoaded() && (highlight == null
        || highlight.isLoaded()); }

    public final void playClickSound()
    {
        if(isShowable())
        { ActorTable.getInstance().startActorFlag(4,
            AudioLevels.one(), true); }
    }

    public final void showPopup()
    {
        if(isShowable())
        {
            SaveReader dialogueData = ResourceCache.loadData(0x1e00f);
            ObjectLookup.sceneNode(dialogueData, 15).setContainer(
                (SceneNode)rootWidget.getChild(0));
            ActorTable.getInstance().loadSlotRange(dialogueData, 4, 16);
        }
    }

    public void release()
    {
        super.release();
        if(highlight != null)
        { highlight.release(); }
        ActorTable.getInstance().stopSlot(4);
    }

    public void setHighlight(LayerGroup layer)
    { highlight = layer; }

}
