/**
 * Builds a 176 by 192 quiz screen with a top panel that holds a title, body text and a dial, three
 * answer rows, and correct and wrong marks, all loaded from resource data 139281. The constructor
 * keeps a fixed order because each step reads fields set by an earlier one, and refreshState comes
 * last. refreshState reads the current unit's question queue to set the die, fill the rows and
 * highlight the chosen answer. The panel's vertical position encodes its state: 162 means shown at
 * the bottom, 192 means pushed below the screen, and 2 means at the top. isAtTop, isAtBottom,
 * canAdvance and needsRefresh read those same values back.
 */
public class GameScreen5 extends SceneNode {
    public SaveReader resources;
    public DrawableItem wrongMark;
    public QuizPanel[] rows;
    public TimedEffect background;
    public ScrollPanel scene;
    public DrawableItem correctMark;
    public DialWidget die;
    public FlagSprite overlay;

    public static void reset() {
        // Only fetches the primary font, and the result is discarded.
        FontPresets.getPrimaryFont();
    }

    public GameScreen5() {
        rows = QuizPanel.createArray(3);
        scene = new ScrollPanel();
        background = new TimedEffect();
        overlay = new FlagSprite();

        clipChildren = true;
        setBounds((short) 0, (short) 0, (short) 176, (short) 192);

        // The data must be stored before initRows, initPanel and bindButtons, because they read
        // this.resources.
        SaveReader data = ResourceCache.loadData(139281);
        resources = data;

        // initRows, layoutPanels and initPanel run in this order so the dial is added to the scene
        // after the scene has been laid out.
        initRows();
        layoutPanels();
        initPanel();

        correctMark = ObjectLookup.drawable(data, 57);
        wrongMark = ObjectLookup.drawable(data, 58);

        // The marks must exist before attachLayers and bindEvents, because both work with
        // correctMark.
        attachLayers();
        bindEvents();
        refreshState();
    }

    public final void setDieFace(int face) {
        die.setFace(face);
    }

    public final void refreshState() {
        Unit unit = Unit.current();
        PlayQueue queue = unit.question;
        ChannelBank bank = ChannelBank.getCurrent();
        int stateIndex = queue.category;
        setDieFace(unit.steps);
        // The question is reloaded only for a queue that is both initialized and enabled.
        if (queue.initialized && queue.enabled) {
            bank.reloadQuestion(queue, stateIndex);
        }

        // Category 6 is the same "no question" value that chooseTile starts from, so nothing is
        // shown for it.
        if (queue.category != 6) {
            showState(queue);
        }

        int capacity = queue.capacity;
        // Capacity 5 means no row is chosen, which is the same sentinel findSelected returns.
        if (capacity != 5) {
            highlightRow(capacity, queue);
        }
    }

    public final void bindEvents() {
        bindButtons();
    }

    public final void showCard(int cardType) {
        scene.setFrameStyle(6);
        // Card titles come from slot 130 plus the card type, so type 3 reads slot 133, and the
        // frame style is fixed at 6.
        ShortText text = ShortText.asShortText(ResourceCache.loadData(139281).getSlot(130 + cardType));
        scene.setTitle(text);
    }

    public final void showCardIndex(int index) {
        // The index serves as both the frame style and the string id.
        scene.setFrameStyle(index);
        ShortText text = IndexCodec.loadStringById(index);
        scene.setTitle(text);
    }

    public final void layoutPanels() {
        background.configure(IndexCodec.identity(1), 1, 76, 1500, 24);
        ScrollPanel scene = this.scene;
        scene.setInset(3, scene.getInset(3));
        scene.addItem((short) 2, (short) 2, (short) 172, (short) 87, 0);
        scene.setVisible(true);
        SceneNode content = scene.contentArea;
        content.clipChildren = true;
        scene.setContainer(this);
        FlagSprite overlay = this.overlay;
        // The overlay takes over the content area's children and sits inside it, so attachRows can
        // animate everything through the overlay.
        overlay.setState(false, false, (short) 0, (short) 24);
        overlay.clipChildren = true;
        overlay.setSize(content.width, content.height);
        Utils.moveChildren(content, overlay);
        overlay.setContainer(content);
    }

    public final void initRows() {
        SaveReader resources = this.resources;
        short[] firstData = ObjectLookup.shorts(resources, 55);
        short[] secondData = ObjectLookup.shorts(resources, 56);
        // Rows are placed at y 95, 127 and 159, 32 apart; canAdvance checks the 159 of the last
        // row.
        for (int i = 2; i >= 0; i--) {
            ParagraphLayout label = ObjectLookup.paragraph(resources, 59 + i);
            rows[i].setBounds((short) 14, (short) (95 + i * 32), (short) 148, (short) 29);
            rows[i].setupLayout(142, 23, 53, 2000, IndexCodec.identity(0), firstData, secondData, label, FontPresets.getTertiaryFont(), FontPresets.getPrimaryFont());
        }
    }

    public final void initPanel() {
        SaveReader resources = this.resources;
        DialWidget dial = new DialWidget(ObjectLookup.animationFrames(resources, 62), ObjectLookup.shorts(resources, 63), ObjectLookup.shorts(resources, 64));
        die = dial;
        dial.setBounds((short) 136, (short) 4, (short) 24, (short) 24);
        dial.setContainer(scene);
    }

    public final void setHighlight(boolean highlight) {
        int offset = 0;
        if (highlight) {
            offset = 36;
        }
        // Inset 5 is 36 when highlighted and 0 otherwise.
        scene.setInset(5, (short) offset);
    }

    public final void setPanelVisible(boolean visible) {
        // 162 keeps the 32-high panel on screen, and 192 puts its top at the screen's bottom edge;
        // isAtTop and isAtBottom compare against these values.
        int y = 162;
        if (!visible) {
            y = 192;
        }
        scene.setBounds((short) 2, (short) y, (short) 172, (short) 32);
        scene.setVisible(visible);
        setAllRows(false);
    }

    public final void releaseViews() {
        correctMark.setContainer(null);
        wrongMark.setContainer(null);
        background.attach(null);

        scene.release();
        scene.setContainer(null);
        overlay.setContainer(null);
        overlay.refresh();

        // Each of the three rows is released and detached, whether or not showState attached it.
        for (int i = 0; i < 3; i++) {
            QuizPanel row = rows[i];
            row.release();
            row.setContainer(null);
        }

        die.release();
        die.setContainer(null);
    }

    public final void bindButtons() {
        SaveReader resources = this.resources;
        ActorTable table = ActorTable.getInstance();
        ObjectLookup.dataBox(resources, 68).reattach(correctMark);
        ObjectLookup.dataBox(resources, 67).reattach(correctMark);
        table.loadSlotRange(resources, 6, 65);
        table.loadSlotRange(resources, 7, 69);
        ObjectLookup.dataBox(resources, 71).reattach(rows[0]);
    }

    public final void attachRows() {
        background.attach(overlay);
        for (int i = 0; i < 3; i++) {
            rows[i].attachCursor();
        }
    }

    public final void chooseTile(BaseController controller, short square, Unit unit) {
        // Trace: a question square in category 7 that the unit can target gives card 0. A
        // non-question square on a board with a zero total count and cell kind 2 gives card 1. A
        // square that equals the controller's mark gives card 2. Anything else stays at card 5 and
        // shows the category title, which is 6 when there is no question.
        int category = 6;
        int cardType = 5;
        if (controller.asksQuestion(square)) {
            category = controller.categoryOf(square);
            if (category >= 6) {
                if (unit.canTarget(square)) {
                    cardType = 0;
                } else if (unit.isTargetable(square)) {
                    cardType = 3;
                }
            }
        } else if (controller.totalCount() == 0) {
            if (CellTable.getKind(square) == 2) {
                cardType = 1;
            }
        } else if (controller.getMark() == square) {
            cardType = 2;
        }

        if (cardType == 5) {
            showCardIndex(category);
            return;
        }
        showCard(cardType);
    }

    public final void showState(PlayQueue question) {
        SaveReader resources = this.resources;
        int stateIndex = question.category;
        ScrollPanel scene = this.scene;
        scene.setFrameStyle(stateIndex);
        scene.setTitle(IndexCodec.loadStringById(stateIndex));
        ShortText title = new ShortText();
        title.set(question.getQuestionText());
        // The background animation is detached before the body text changes.
        background.attach(null);
        scene.setBodyText(title);
        QuizPanel[] rows = this.rows;
        // All rows are detached first, so rows beyond question.size stay hidden.
        for (int i = 0; i < 3; i++) {
            rows[i].setContainer(null);
        }

        for (int i = 0; i < question.size; i++) {
            QuizPanel row = rows[i];
            // Row data comes from slot 33 plus the category, so category 2 reads slot 35.
            row.attachData(ObjectLookup.shorts(resources, 33 + stateIndex));
            row.setFont(FontPresets.getPrimaryFont());
            row.setText(new ShortText(question.getSlot(i)));
            row.setHighlighted(false);
            row.setContainer(this);
            prependChild(row);
        }

        if (question.capacity != 5) {
            highlightRow(question.capacity, question);
        }
    }

    public final void highlightRow(int index, PlayQueue question) {
        int count = question.size;
        // Only the first count rows are cleared, and index must be below 3 to address a row.
        for (int i = 0; i < count; i++) {
            QuizPanel row = rows[i];
            if (row.isHighlighted()) {
                row.setHighlighted(false);
            }
        }

        rows[index].setHighlighted(true);
    }

    public final void markAnswer(int correctRow) {
        int chosenRow = findSelected();
        // The wrong mark is placed only when the highlighted row differs from the correct one.
        if (chosenRow != correctRow) {
            wrongMark.setPosition((short) 0, (short) 0);
            wrongMark.setContainer(rows[chosenRow]);
        }

        ShortDataBox.asShortDataBox(resources.getSlot(71)).reattach(rows[chosenRow]);
        Widget mark = this.correctMark;
        // The correct mark is attached hidden to the correct row, and showAnswerMark(true) later
        // makes it visible.
        mark.setVisible(false);
        mark.setPosition((short) 0, (short) 0);
        mark.setContainer(rows[correctRow]);
    }

    public final void showAnswerMark(boolean correct) {
        Widget mark;
        if (correct) {
            mark = this.correctMark;
            mark.setVisible(true);
        } else {
            mark = wrongMark;
        }

        // Whichever mark is chosen moves to the screen itself at 142, 163, and the die is hidden
        // to make room.
        die.setVisible(false);
        mark.setContainer(this);
        mark.setPosition((short) 142, (short) 163);
    }

    public final void attachLayers() {
        correctMark.setContainer(null);
        wrongMark.setContainer(null);
    }

    public final void release() {
        releaseViews();
    }

    public final void showFrame() {
        scene.setBounds((short) 2, (short) 192, (short) 172, (short) 32);
        setAllRows(false);
    }

    public final void setPanelState(boolean visible) {
        die.setVisible(visible);
        applyPanelState(visible);
    }

    public final void showPanel() {
        // Nothing happens when the panel is already at 162.
        if (!isAtTop()) {
            setPanelState(true);
            setPanelVisible(true);
        }
    }

    public final void hidePanel() {
        if (!isAtBottom()) {
            setPanelVisible(false);
        }
    }

    public final boolean isAtTop() {
        return scene.top == 162;
    }

    public final boolean isAtBottom() {
        return scene.top == 192;
    }

    public final void setActive(boolean active) {
        // The top panel and all rows are shown only when the screen is not already in its advanced
        // layout; the active argument is not read.
        if (!canAdvance()) {
            setTopVisible(true);
            setAllRows(true);
        }

        boolean highlight = false;
        if (Unit.current().isChallenge()) {
            highlight = true;
        }

        setHighlight(highlight);
        reset();
    }

    public final void deactivate() {
        if (canAdvance()) {
            hideTop();
            setAllRows(false);
        }
    }

    public final boolean canAdvance() {
        // All conditions must hold; isLocked always returns false, so its term always passes.
        if (visible && scene.visible && rows[2].visible && rows[2].top == 159 && scene.top == 2 && !isLocked()) {
            return true;
        }
        return false;
    }

    public final boolean needsRefresh() {
        boolean hidden = !visible;
        boolean moved = scene.top != 2;
        // Because isLocked is false, unlocked is always true, and staying current reduces to being
        // visible, showing a row or the scene, and having scene.top at 2.
        boolean unlocked = !isLocked();
        boolean firstHidden = !rows[0].visible;
        boolean sceneHidden = !scene.visible;
        // Stays current only while visible, with something shown, and at the top or locked.
        if (!hidden && (!firstHidden || !sceneHidden) && (!moved || !unlocked)) {
            return false;
        }
        return true;
    }

    public static boolean isLocked() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public final int findSelected() {
        for (int i = 0; i < 3; i++) {
            if (rows[i].isHighlighted()) {
                return i;
            }
        }
        // 5 means no row is highlighted.
        return 5;
    }

    public final void setAllRows(boolean visible) {
        for (int i = 0; i < 3; i++) {
            rows[i].setVisible(visible);
        }
    }

    public final void setTopVisible(boolean visible) {
        scene.setBounds((short) 2, (short) 2, (short) 172, (short) 87);
        scene.setVisible(visible);
    }

    /**
     * Not final, so a subclass such as OptionsScreen can change how the panel state is applied.
     */
    public void applyPanelState(boolean visible) {
        setHighlight(visible);
    }

    public final void hideTop() {
        setTopVisible(false);
    }
}
