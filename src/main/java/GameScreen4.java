/**
 * Game-play screen that loads its resources, builds a menu UI over a game view, forwards input to
 * that UI, and tears everything down in release. loadResource requests a tile entry for challenge
 * units and selects a channel page when the unit's question queue is both initialized and enabled;
 * isLoaded waits on those same conditions plus the base screen. syncRoot publishes the screen
 * through GameContext2, then creates and starts the UI and starts the animator, which
 * createAnimator must already have set to a GameView. Keys pass through KeyMap to the UI, and the
 * UI is ticked only while stage is 6.
 */
public final class GameScreen4 extends Screen
{

	public static GameScreen4 current()
	{
		return GameContext2.getGameScreen();
	}
	
	public GameScreen4(int screenId, int resourceId)
	{
        super(screenId, resourceId);
        kindFlags = 4;
    }

    public void release()
    {
        releaseUi();
        ActorTable actors = ActorTable.getInstance();
        // The listener is cleared before stopAll, so stopping the actors runs with no listener
        // attached.
        ActorTable.setListener(null);
        actors.stopAll();
        // View teardown runs only while the GameView from createAnimator is still held;
        // releaseAnimator sets it to null.
        if(animator != null)
        {
	        GameView view = getGameView();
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
        	// Nulled after release so a repeated release does not return the same entry twice.
        	tiles = null;
        }
        super.release();
        // Cleared only after super.release, so current() still returns this screen during the base
        // teardown.
        GameContext2.setGameScreen(null);
    }

    public GameView getGameView()
    {
        return (GameView)animator;
    }

    public boolean onKeyRepeated()
    {
        return false;
    }

    private MenuState createUi()
    {
        softKeyLabels = new PanelPair(leftCommand, rightCommand);
        return UiFactory.create();
    }

    public void syncRoot()
    {
        // Published before super.syncRoot so current() already returns this screen during the base
        // call.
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

    public void onMessage(int time, int elapsed)
    {
        super.onMessage(time, elapsed);
        if(stage == 6)
            ui.update();
    }

    private void releaseUi()
    {
        if(ui != null)
        {
            MenuState.slowDownClock(1);
            ui.stop();
            ui = null;
            softKeyLabels = null;
        }
    }

    public boolean isLoaded()
    {
        boolean tilesLoaded = true;
        Unit unit = Unit.current();
        // Tiles are awaited only for challenge units, the same condition under which loadResource
        // requested them; otherwise tilesLoaded stays true.
        if(unit.isChallenge())
            tilesLoaded = ResourceCache.isLoaded(tiles);
        boolean channelReady = true;
        PlayQueue queue = unit.question;
        if(queue.initialized && queue.enabled)
            channelReady = ChannelBank.getCurrent().isActive(queue.category);
        if(super.isLoaded() && channelReady && tilesLoaded)
            return true;
        else
            return false;
    }

    public void onSwitch(int phase)
    {
    }

    public void onCheatEvent(int id, int value)
    {
        super.onCheatEvent(id, value);
        ui.onEvent(id, value);
    }

    public boolean canSwitch(int phase)
    {
        return super.canSwitch(phase);
    }

    public boolean onKeyPressed(int key)
    {
        boolean handled = false;
        if(ui != null)
            handled = ui.handleKey(KeyMap.translate(key));
        return handled;
    }

    public boolean onKeyReleased(int key)
    {
        boolean handled = false;
        if(ui != null)
            handled = ui.handleKeyRelease(KeyMap.translate(key));
        return handled;
    }

    public boolean handleAction(int action)
    {
        boolean handled;
        // Action -19 sends UI key 4, repaints the view and is reported handled without reaching
        // the base handler.
        if(action == -19)
        {
            ui.handleKey(4);
            getGameView().update();
            handled = true;
        } else
        {
            handled = super.handleAction(action);
        }
        return handled;
    }

    public void loadResource()
    {
        Unit unit = Unit.current();
        if(unit.isChallenge())
            tiles = ResourceCache.getEntry(ResourceCache.levelChunkId());
        PlayQueue queue = unit.question;
        if(queue.initialized && queue.enabled)
            ChannelBank.getCurrent().setPage(queue.category, queue.page);
        super.loadResource();
    }

    public ResourceHandle tiles;
    public PanelPair softKeyLabels;
    public MenuState ui;
}
