public final class GameScreen4 extends Screen
{

	public static GameScreen4 current()
	{
		return GameContext2.getGameScreen();
	}
	
	public GameScreen4(int screenId, int resourceId)
	{
        super(screenId, resourceId);
        state = 4;
    }

    public void release()
    {
        releaseUi();
        ActorTable actors = ActorTable.getInstance();
        ActorTable.setListener(null);
        actors.stopAll();
        if(animator != null)
        {
	        GameView view = getGameState();
	        view.stop();
	        view.shutdown();
	        view.setContainer(null);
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
        GameContext2.setGameScreen(null);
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
        GameContext2.setGameScreen(this);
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

    public void onLayout(int time, int elapsed)
    {
        super.onLayout(time, elapsed);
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
        boolean tilesLoaded = true;
        Unit unit = Unit.current();
        if(unit.isPlayer())
            tilesLoaded = ResourceCache.isLoaded(tiles);
        boolean channelReady = true;
        PlayQueue queue = unit.buffer;
        if(queue.initialized && queue.enabled)
            channelReady = ChannelBank.getCurrent().isActive(queue.stateIndex);
        if(super.isActive() && channelReady && tilesLoaded)
            return true;
        else
            return false;
    }

    public void onKey(int phase)
    {
    }

    public void onPointer(int id, int value)
    {
        super.onPointer(id, value);
        ui.onEvent(id, value);
    }

    public boolean acceptsKey(int phase)
    {
        return super.acceptsKey(phase);
    }

    public boolean isKeyHeld(int key)
    {
        boolean handled = false;
        if(ui != null)
            handled = ui.handleKey(KeyMap.translate(key));
        return handled;
    }

    public boolean isKeyPressed(int key)
    {
        boolean handled = false;
        if(ui != null)
            handled = ui.checkRoll(KeyMap.translate(key));
        return handled;
    }

    public boolean isFlagSet(int action)
    {
        boolean handled;
        if(action == -19)
        {
            ui.handleKey(4);
            getGameState().update();
            handled = true;
        } else
        {
            handled = super.isFlagSet(action);
        }
        return handled;
    }

    public void loadResource()
    {
        Unit unit = Unit.current();
        if(unit.isPlayer())
            tiles = ResourceCache.getEntry(ResourceCache.slotCount());
        PlayQueue queue = unit.buffer;
        if(queue.initialized && queue.enabled)
            ChannelBank.getCurrent().setLevel(queue.stateIndex, queue.positionX);
        super.loadResource();
    }

    public ResourceHandle tiles;
    public PanelPair viewport;
    public MenuState ui;
}
