/**
 * Draws one answer row: a framed listView centered in the panel, holding a title label and a
 * clipping cursorBox that contains the answer label. An optional highlightFrame sits behind them.
 * setupLayout must run first because it creates listView and places both labels. attachData then
 * adds or recolors the highlight, and setHighlighted swaps fonts and palettes between the selected
 * and normal sets. The TimedEffect frame is configured in setupLayout and runs on cursorBox only
 * after attachCursor.
 */
public final class QuizPanel extends SceneNode {
    public ShapeRef primaryFont;
    /**
     * Palette used while highlighted; normalPalette is used otherwise.
     */
    public short[] selectedPalette;
    public short[] normalPalette;
    public FramedSprite highlightFrame;
    public ParagraphLayout answerLabel;
    public ParagraphLayout titleLabel;
    public ShapeRef secondaryFont;
    public FramedSprite listView;
    public FlagSprite cursorBox = new FlagSprite();
    public TimedEffect frame = new TimedEffect();

    private void releaseChildren() {
        this.listView.setContainer(null);
        if (this.highlightFrame != null) {
            this.highlightFrame.setContainer(null);
        }
        this.titleLabel.setContainer(null);
        this.answerLabel.setContainer(null);
        this.cursorBox.setContainer(null);
        this.cursorBox.refresh();
        this.frame.attach(null);
    }

    public final void release() {
        releaseChildren();
    }

    public final void onBoundsChanged() {
        if (this.listView != null) {
            // Insets listView 3 px on each side; for example, a 150x30 panel gives a 144x24 frame
            // at (3, 3).
            this.listView.setBounds((short) 3, (short) 3, (short) (this.width - 6), (short) (this.height - 6));
            // The cursor box is the frame width minus 35 px (144 gives 109), keeps its height and
            // is centered vertically.
            short boxWidth = (short) ((this.listView.width - 29) - 6);
            short boxHeight = this.cursorBox.height;
            short boxTop = (short) ((this.listView.height - boxHeight) / 2);
            this.cursorBox.setBounds(this.cursorBox.left, boxTop, boxWidth, boxHeight);
            if (this.titleLabel != null) {
                ParagraphLayout label = this.titleLabel;
                label.setPosition(label.left, (short) ((this.listView.height - this.titleLabel.height) / 2));
            }
        }
        if (this.highlightFrame != null) {
            this.highlightFrame.setSize(this.width, this.height);
        }
    }

    public final void setupLayout(int frameWidth, int frameHeight, int scrollPeriod, int scrollDelay, int wrapMode, short[] selectedColors, short[] normalColors, ParagraphLayout label, ShapeRef normalFont, ShapeRef selectedFont) {
        this.frame.configure(0, 1, scrollPeriod, scrollDelay, 17);
        this.secondaryFont = normalFont;
        this.primaryFont = selectedFont;
        this.selectedPalette = selectedColors;
        this.normalPalette = normalColors;
        // Line height of the selected font, used to center the answer text inside the 16 px cursor
        // box.
        short textHeight = (short) selectedFont.getLineHeight();
        this.listView = new FramedSprite();
        this.listView.setColors(normalColors, normalColors, 0, 0);
        // Centers the frame in the current panel size, so the panel's width and height must
        // already be set.
        this.listView.setBounds((short) ((width - frameWidth) / 2), (short) ((height - frameHeight) / 2), (short) frameWidth, (short) frameHeight);
        this.listView.setContainer(this);
        label.setContainer(this.listView);
        label.setPosition(label.left, (short) ((this.listView.height - label.height) / 2));
        this.titleLabel = label;
        // Fixed 113x16 box at x 25, centered vertically; for example, frameHeight 30 puts its top
        // at 7.
        this.cursorBox.setBounds((short) 25, (short) ((frameHeight - 16) / 2), (short) 113, (short) 16);
        this.cursorBox.clipChildren = true;
        this.cursorBox.setState(false, false, (short) 17, (short) 0);
        this.cursorBox.setContainer(this.listView);
        this.answerLabel = new ParagraphLayout(this.cursorBox);
        this.answerLabel.setWrapping(wrapMode == 1);
        this.answerLabel.setFont(this.primaryFont);
        // (16 - textHeight) / 2 centers the text; a text height of 12 gives top 2.
        this.answerLabel.setBounds((short) 0, (short) ((16 - textHeight) / 2), (short) 113, textHeight);
    }

    public final void attachData(short[] colors) {
        if (this.highlightFrame == null) {
            this.highlightFrame = new FramedSprite();
            this.highlightFrame.setColors(colors, colors, 0, 0);
            this.highlightFrame.setBounds((short) 0, (short) 0, this.width, this.height);
            this.highlightFrame.setContainer(this);
            // Resets stacking: the highlight goes to the back, and the cursor box and title go to
            // the front of their containers.
            this.highlightFrame.sendToBack();
            this.cursorBox.bringToFront();
            this.titleLabel.bringToFront();
            return;
        }
        this.highlightFrame.updateColors(colors, colors, 0, 0);
    }

    public final void setHighlighted(boolean selected) {
        // Requires attachData to have created highlightFrame.
        this.highlightFrame.setVisible(selected);
        ShapeRef font = selected ? this.primaryFont : this.secondaryFont;
        short[] colors = selected ? this.selectedPalette : this.normalPalette;
        this.answerLabel.setFont(font);
        this.listView.updateColors(colors, colors, 0, 0);
        this.titleLabel.setFont(font);
    }

    public final void setText(ShortText text) {
        // The effect is detached while the text changes; attachCursor must be called again to
        // restart it.
        this.frame.attach(null);
        ParagraphLayout label = this.answerLabel;
        label.setText(text);
        boolean horizontal = this.frame.getAxis() == 0;
        short textHeight = label.height;
        // On axis 0 the label is narrowed to its first line's width; otherwise it keeps its
        // current width.
        short firstBreak = horizontal ? label.firstLineWidth() : label.width;
        label.setBounds(label.left, (short) ((this.cursorBox.height - textHeight) / 2), firstBreak, textHeight);
    }

    public final void attachCursor() {
        this.frame.attach(this.cursorBox);
    }

    public final boolean isHighlighted() {
        return this.highlightFrame.visible;
    }

    public final void setFont(ShapeRef font) {
        this.primaryFont = font;
        // Reapplies the current highlight state, so a highlighted row shows the new font at once.
        setHighlighted(isHighlighted());
    }

    public static QuizPanel[] createArray(int count) {
        QuizPanel[] panels = new QuizPanel[count];
        for (int i = 0; i < count; i++) {
            panels[i] = new QuizPanel();
        }
        return panels;
    }
}
