/**
 * Assembles the game display from one of two layouts, chosen by whether the current unit is
 * classic. Each layout has its own board renderer, root widget and question panel. After that it
 * adds the shared menu board, shop, HUD and a header from resource data, then registers itself as
 * the actor table's listener. Events go to the menu board, then the shop, then the Animator,
 * stopping at the first one that handles them. shutdown stops the actor slots that were loaded and
 * detaches, releases and clears every part.
 */
public final class GameView extends Animator {
    public StatusScreen4 status;
    public Layout renderer;
    public BattleField boardView;
    public ToggleControl2 root;
    public ShopScreen menu;
    public GameScreen5 screen;
    public MenuScreen4 board;
    public ScreenGroup sceneGraph;
    public MapScreen toolbar;

    public GameView() {
        // The classic layout uses a CardRow root, a GameScreen5 panel and a toolbar. The other
        // layout uses a StatusScreen root and an OptionsScreen panel, and leaves toolbar null.
        if (Unit.current().isClassic()) {
            initAltScene();
        } else {
            initMainScene();
        }

        // initActorSlots reattaches a data box to boardView, so it must run after either scene has
        // created boardView.
        initActorSlots();
        board = createMenu();
        menu = createShop();
        status = createHud();
        Widget header = DrawableItem.fromObject(ResourceCache.loadData(139281).getSlot(23));
        header.setContainer(this);
        // The header goes right after root in child order, and both layouts set root before this
        // point.
        insertAfter(header, root);
        ActorTable.setListener(this);
    }

    public static GameView create() {
        return new GameView();
    }

    public static GameView current() {
        return GameScreen4.current().getGameView();
    }

    private static void bindFrame(MapScreen toolbar) {
        SaveReader data = ResourceCache.loadData(163860);
        PositionedNode target = ObjectLookup.dataBox(data, 53);
        ShortDataBox overlay = ObjectLookup.dataBox(data, 52);
        DialWidget dial = toolbar.board;
        // The overlay box is attached to the toolbar's dial and sent message 0 at once, before the
        // other two boxes are attached.
        overlay.reattach(dial);
        overlay.onMessage(0, 0);
        ObjectLookup.dataBox(data, 51).reattach(dial);
        target.reattach(dial);
        GameContext2.getActors().loadSlots(data, 11, 47, 2);
    }

    private void initMainSceneSlots() {
        SaveReader data = ResourceCache.loadData(180246);
        // Loads three actor slots starting at 14, the same range that shutdown stops.
        ActorTable.getInstance().loadSlots(data, 14, 54, 3);
    }

    public final CardRow asCardRow() {
        // Valid only in the classic layout; otherwise the cast throws ClassCastException.
        return (CardRow) root;
    }

    public final StatusScreen asStatusScreen() {
        // Valid only in the non-classic layout, where root is a StatusScreen.
        return (StatusScreen) root;
    }

    public final OptionsScreen asTimedPanel() {
        // Valid only in the non-classic layout; in the classic layout screen is a plain
        // GameScreen5 and the cast fails.
        return (OptionsScreen) screen;
    }

    private GameScreen5 createTimedPanel() {
        OptionsScreen panel = new OptionsScreen();
        panel.setVisible(false);
        panel.setContainer(this);
        return panel;
    }

    private ScreenGroup createMapScene() {
        Cell cell = (Cell) Unit.current().board;
        // The board's cell data is taken from slot 0 of the current level chunk before the
        // renderer and viewport are built on it.
        cell.data = ByteArrays.passThrough(ByteArrays.asBytes(ResourceCache.loadData(ResourceCache.levelChunkId()).getSlot(0)));
        renderer = new TileRenderer(cell);
        ViewportAdapter viewport = new ViewportAdapter(cell);
        viewport.refreshAll();
        boardView = viewport;
        ScreenGroup group = new ScreenGroup(renderer, boardView);
        group.setContainer(this);
        return group;
    }

    private ToggleControl2 createStatusScreen() {
        StatusScreen statusScreen = new StatusScreen();
        statusScreen.setContainer(this);
        return statusScreen;
    }

    public final boolean onEvent(Widget widget, int event, int arg) {
        boolean handled = board.onEvent(widget, event, arg);
        if (!handled) {
            handled = menu.onEvent(widget, event, arg);
        }

        // The Animator's handler is called only when neither the menu board nor the shop handled
        // the event.
        if (!handled && !super.onEvent(widget, event, arg)) {
            return false;
        }

        return true;
    }

    private void initMainScene() {
        sceneGraph = createMapScene();
        root = createStatusScreen();
        screen = createTimedPanel();
        initMainSceneSlots();
    }

    private StatusScreen4 createHud() {
        ResourceCache.loadData(139281);
        StatusScreen4 hud = new StatusScreen4();
        hud.setContainer(this);
        return hud;
    }

    private void initAltScene() {
        sceneGraph = createAltScene();
        root = createCardRow();
        ResourceCache.loadData(163860);
        screen = createQuestionPanel();
        toolbar = createToolbar();
        bindFrame(toolbar);
    }

    private void initActorSlots() {
        SaveReader data = ResourceCache.loadData(139281);
        ActorTable actors = GameContext2.getActors();
        ObjectLookup.dataBox(data, 22).reattach(boardView);
        actors.loadSlots(data, IndexCodec.identity(8), 16, 3);
    }

    private MapScreen createToolbar() {
        MapScreen mapScreen = new MapScreen();
        mapScreen.setContainer(this);
        return mapScreen;
    }

    private GameScreen5 createQuestionPanel() {
        GameScreen5 panel = new GameScreen5();
        panel.setVisible(false);
        panel.setContainer(this);
        return panel;
    }

    private ScreenGroup createAltScene() {
        CellTable table = (CellTable) Unit.current().board;
        renderer = new StatusBar();
        ModelView view = new ModelView(table);
        view.refreshAll();
        boardView = view;
        ScreenGroup group = new ScreenGroup(renderer, boardView);
        group.setContainer(this);
        return group;
    }

    private ToggleControl2 createCardRow() {
        CardRow cardRow = new CardRow();
        cardRow.setContainer(this);
        return cardRow;
    }

    private MenuScreen4 createMenu() {
        MenuScreen4 menuScreen = new MenuScreen4();
        menuScreen.setActive(false);
        menuScreen.setContainer(this);
        return menuScreen;
    }

    private ShopScreen createShop() {
        ShopScreen shop = new ShopScreen();
        shop.setVisible(false);
        shop.setContainer(this);
        return shop;
    }

    private void releaseToolbar() {
        MapScreen toolbar = this.toolbar;
        // The null check covers the non-classic layout, which never creates a toolbar, and a
        // second release call.
        if (toolbar != null) {
            toolbar.setContainer(null);
            toolbar.dispose();
            this.toolbar = null;
        }
    }

    private void releaseRoot() {
        ToggleControl2 root = this.root;
        if (root != null) {
            root.setContainer(null);
            root.release();
            this.root = null;
        }
    }

    private void releaseAll() {
        // The count is taken once, and each pass detaches whatever child is now first, so all
        // children present at the start are removed.
        for (int remaining = countChildren(); remaining > 0; remaining--) {
            getChild(0).setContainer(null);
        }

        // Runs after the children are detached; each part is released and then nulled so a later
        // call cannot reach it.
        sceneGraph.onReset();
        sceneGraph = null;
        renderer = null;
        boardView = null;
        menu.release();
        menu = null;
        screen.release();
        screen = null;
        board.release();
        board = null;
        status.release();
        status = null;
        releaseToolbar();
        releaseRoot();
    }

    public final void shutdown() {
        ActorTable.getInstance().stopRange(14, 3);
        releaseAll();
    }

    public final void onEvent(int propertyId, boolean apply, PositionedNode track) {
        super.onEvent(propertyId, apply, track);
    }
}
