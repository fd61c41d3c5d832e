public class OverlayScreen2 extends Screen
{
    public LayerGroup overlayLayer;

    public OverlayScreen2(int screenId, int resourceId)
    {
        super(screenId, resourceId);
        state = 2;
    }

    public boolean isShowable()
    { return true; }

    public void initRoot()
    {
        super.initRoot();
        if(overlayLayer != null)
        { overlayLayer.load(); }
    }

    public final void loadResource()
    {
        super.loadResource();
        if(overlayLayer != null)
        { overlayLayer.allocate(); }
    }

    public void syncRoot()
    {
        super.syncRoot();
        if(overlayLayer != null)
        {
            overlayLayer.setTarget(rootWidget);
            overlayLayer.setVisible(true);
        }
        showPopup();
        playClickSound();
    }

    public final boolean isActive()
    { return super.isActive() && (overlayLayer == null
        || overlayLayer.isLoaded()); }

    public final void playClickSound()
    {
        if(isShowable())
        { ActorTable.getInstance().startActorFlag(4,
            AudioLevels.maxValue(), true); }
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
        if(overlayLayer != null)
        { overlayLayer.release(); }
        ActorTable.getInstance().stopSlot(4);
    }

    public void setListener(LayerGroup layer)
    { overlayLayer = layer; }

}
