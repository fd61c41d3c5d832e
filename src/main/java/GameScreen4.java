public final class GameScreen4 extends Screen
{

	public static GameScreen4 current()
	{
		return GameContext2.getListener();
	}
	
	public GameScreen4(int i, int j)
	{
        super(i, j);
        state = 4;
    }

    public void release()
    {
        releaseUi();
        ActorTable li = ActorTable.getInstance();
        ActorTable.setListener(null);
        li.stopAll();
        if(animator != null)
        {
	        GameView lhu = getGameState();
	        lhu.stop();
	        lhu.shutdown();
	        lhu.setContainer(null);
        }
        FrameSender sender = GameContext2.getPlayer();
        sender.flush();
        sender.reset();
        if (tiles != null)
        {
        	ResourceCache.releaseEntry(tiles);
        	tiles = null;
        }
        super.release();
        GameContext2.setListener(null);
    }

    public GameView getGameState()
    {
        return (GameView)animator;
    }

    public boolean hasExtraInput()
    {
        return false;
    }

    private MenuState createUi()
    {
        viewport = new PanelPair(rightCommand, leftCommand);
        return UiFactory.create();
    }

    public void syncRoot()
    {
        GameContext2.setListener(this);
        super.syncRoot();
        MenuState created = createUi();
        ui = created;
        created.start();
        animator.start();
    }

    public void createAnimator()
    {
        animator = GameView.create();
    }

    public void releaseAnimator()
    {
        animator = null;
    }

    public void onLayout(int i, int j)
    {
        super.onLayout(i, j);
        if(flags == 6)
            ui.update();
    }

    private void releaseUi()
    {
        if(ui != null)
        {
            MenuState.awardBonus(1);
            ui.stop();
            ui = null;
            viewport = null;
        }
    }

    public boolean isActive()
    {
        boolean flag = true;
        Unit u = Unit.current();
        if(u.isPlayer())
            flag = ResourceCache.isLoaded(tiles);
        boolean flag1 = true;
        PlayQueue v = u.buffer;
        if(v.initialized && v.enabled)
            flag1 = ChannelBank.getCurrent().isActive(v.stateIndex);
        if(super.isActive() && flag1 && flag)
            return true;
        else
            return false;
    }

    public void onKey(int i)
    {
    }

    public void onPointer(int i, int j)
    {
        super.onPointer(i, j);
        ui.onEvent(i, j);
    }

    public boolean acceptsKey(int i)
    {
        return super.acceptsKey(i);
    }

    public boolean isKeyHeld(int i)
    {
        boolean flag = false;
        if(ui != null)
            flag = ui.handleKey(KeyMap.translate(i));
        return flag;
    }

    public boolean isKeyPressed(int i)
    {
        boolean flag = false;
        if(ui != null)
            flag = ui.checkRoll(KeyMap.translate(i));
        return flag;
    }

    public boolean isFlagSet(int i)
    {
        boolean flag;
        if(i == -19)
        {
            ui.handleKey(4);
            getGameState().update();
            flag = true;
        } else
        {
            flag = super.isFlagSet(i);
        }
        return flag;
    }

    public void loadResource()
    {
        Unit u = Unit.current();
        if(u.isPlayer())
            tiles = ResourceCache.getEntry(ResourceCache.slotCount());
        PlayQueue v = u.buffer;
        if(v.initialized && v.enabled)
            ChannelBank.getCurrent().setLevel(v.stateIndex, v.positionX);
        super.loadResource();
    }

    public ResourceHandle tiles;
    public PanelPair viewport;
    public MenuState ui;
}
