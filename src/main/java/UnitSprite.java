/**
 * Framed panel with an inner content node and an optional title bar and label. Eight insets drive
 * the layout: 0 to 3 trim the content area from the left, right, top and bottom, 4 and 5 trim the
 * title label horizontally, and 6 offsets it vertically. Every inset change recomputes the bounds
 * through onBoundsChanged. Title visibility is kept in the sign of titleHeight. placeFull creates
 * the title bar and label and picks their colours and font from chunk 114702 by style.
 */
public class UnitSprite extends ShortScreen
{
    public short[] insets;
    public ParagraphLayout titleLabel;
    /**
     * Positive while the title is shown and negative while it is hidden; the magnitude keeps the
     * height either way.
     */
    public short titleHeight;
    public SceneNode contentArea;
    public static final int[] defaults;
    public FramedSprite titleBar;
    
    public final void setTitleVisible(final boolean shown) {
        this.setHasTitle(shown);
        this.titleBar.setVisible(shown);
        this.titleLabel.setVisible(shown);
    }
    
    public UnitSprite() {
        this.insets = new short[8];
        // The content area is created before the inset loop because each setInset ends in
        // onBoundsChanged, which sets its bounds. The title bar is still null at that point, so no
        // title layout happens.
        this.contentArea = new SceneNode();
        for (int i = 0; i < 8; ++i) {
            this.setInset(i, (short)UnitSprite.defaults[i]);
        }
        this.contentArea.setContainer(this);
    }
    
    public final void init(final ShortText title) {
        this.setTitle(title);
        this.alignText();
    }
    
    public final void setTitle(final ShortText title) {
        this.titleLabel.setText(title);
    }
    
    public final void setInset(final int index, final short value) {
        this.insets[index] = value;
        this.applyInsets();
    }
    
    public final short getInset(final int index) {
        return this.insets[index];
    }
    
    public final void alignText() {
        this.titleLabel.setAlign((byte)1);
    }
    
    public final short getTitleHeight() {
        // A hidden title, stored as a negative height, reports 0.
        return (short) MathUtil.max(0, this.titleHeight);
    }
    
    public final void applyInsets() {
        this.onBoundsChanged();
    }
    
    @Override
    public final void setActive(final boolean active) {
        super.setActive(active);
    }
    
    public void onRelease() {
        Utils.clearChildren(this);
    }
    
    public void applyFrameStyle(final int style) {
        final SaveReader resources = ResourceCache.loadData(114702);
        if (this.titleBar != null) {
            // Title colours use tables 18 + style and 25 + style, the same indices placeFull uses.
            final short[] inner = ObjectLookup.shorts(resources, 18 + style);
            final short[] outer = ObjectLookup.shorts(resources, 25 + style);
            this.titleBar.updateColors(inner, outer, 2, 2);
        }
        short[] panelInner;
        short[] panelOuter;
        // Styles below 6 pick panel tables 6 + style and 12 + style; higher styles use table 32
        // for both.
        if (style < 6) {
            panelInner = ObjectLookup.shorts(resources, 6 + style);
            panelOuter = ObjectLookup.shorts(resources, 12 + style);
        }
        else {
            panelInner = ObjectLookup.shorts(resources, 32);
            panelOuter = panelInner;
        }
        this.updateColors(panelInner, panelOuter, 2, 2);
    }
    
    public void layoutSprite() {
        final short lineHeight = (short)this.titleLabel.font.getHeight();
        // The label is centred vertically in the visible title height and then shifted by
        // insets[6]; for example, title height 32 and line height 12 give y 10. This needs the
        // label that placeFull creates.
        this.titleLabel.setBounds(this.insets[4], (short)((this.getTitleHeight() - lineHeight) / 2 + this.insets[6]), (short)(this.width - this.insets[4] - this.insets[5]), lineHeight);
    }
    
    public final boolean hasTitle() {
        return this.titleHeight > 0;
    }
    
    public final int getTextWidth() {
        return this.titleLabel.font.stringWidth(this.titleLabel.text);
    }
    
    public final void setHasTitle(final boolean shown) {
        if (this.hasTitle() != shown) {
            // Flipping the sign toggles visibility while keeping the height; a height of 0 stays
            // hidden either way.
            this.titleHeight = (short)(-this.titleHeight);
        }
    }
    
    public void place(final short x, final short y, final short width, final short height, final int style) {
        this.placeWithData(x, y, width, height, style, null);
    }
    
    public void placeWithData(final short x, final short y, final short width, final short height, final int style, final Object userData) {
        this.placeFull(x, y, width, height, style, userData, true);
    }
    
    public final void release() {
        this.onRelease();
    }
    
    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        final short contentLeft = this.getInset(0);
        final short contentTop = this.getInset(2);
        // With the default insets, a 176x192 panel gets a 152x185 content area at (12, 2).
        final int innerWidth = this.width - this.getInset(1) - contentLeft;
        final int innerHeight = this.height - this.getInset(3) - contentTop;
        this.contentArea.setBounds(contentLeft, contentTop, (short)innerWidth, (short)innerHeight);
        if (this.titleBar != null) {
            // The bar keeps at least its current height, so hiding the title (negative
            // titleHeight) does not shrink it. It never grows taller than the panel.
            this.titleBar.setSize(this.width, (short) MathUtil.min(this.height, MathUtil.max(this.titleBar.height, this.titleHeight)));
            this.layoutSprite();
        }
    }
    
    public void placeFull(final short x, final short y, final short width, final short height, final int style, final Object userData, final boolean withTitle) {
        final SaveReader resources = ResourceCache.loadData(114702);
        super.setColors(ObjectLookup.shorts(resources, 6 + style), ObjectLookup.shorts(resources, 12 + style), 2, 2);
        this.setArea(x, y, width, height);
        this.userData = userData;
        if (withTitle) {
            final FramedSprite header = new FramedSprite();
            header.setColors(ObjectLookup.shorts(resources, 18 + style), ObjectLookup.shorts(resources, 25 + style), 2, 2);
            // A new title starts out shown with a height of 32.
            this.titleHeight = 32;
            header.setBounds((short)0, (short)0, width, this.titleHeight);
            header.setContainer(this);
            this.titleBar = header;
            final ShapeRef font = ObjectLookup.shape(resources, 5);
            final ParagraphLayout label = new ParagraphLayout();
            label.setFont(font);
            label.setContainer(this);
            this.titleLabel = label;
            this.layoutSprite();
        }
    }
    
    public final void setFrameStyle(final int style) {
        this.applyFrameStyle(style);
    }
    
    static {
        // Defaults are 12 on the left and right, 2 at the top, 5 at the bottom and 0 for the title
        // insets.
        defaults = new int[] { 12, 12, 2, 5, 0, 0, 0, 0 };
    }
}
