public class UnitSprite extends ShortScreen
{
    public short[] stats;
    public ParagraphLayout frameSet;
    public short flags;
    public SceneNode hitBox;
    public static final int[] defaults;
    public FramedSprite sprite;
    
    public final void setFlag(final boolean shown) {
        this.setFacingRight(shown);
        this.sprite.setVisible(shown);
        this.frameSet.setVisible(shown);
    }
    
    public UnitSprite() {
        this.stats = new short[8];
        this.hitBox = new SceneNode();
        for (int i = 0; i < 8; ++i) {
            this.setStat(i, (short)UnitSprite.defaults[i]);
        }
        this.hitBox.setContainer(this);
    }
    
    public final void init(final ShortText title) {
        this.loadResources(title);
        this.alignText();
    }
    
    public final void loadResources(final ShortText title) {
        this.frameSet.setText(title);
    }
    
    public final void setStat(final int index, final short value) {
        this.stats[index] = value;
        this.refreshStats();
    }
    
    public final short getStat(final int index) {
        return this.stats[index];
    }
    
    public final void alignText() {
        this.frameSet.setAlign((byte)1);
    }
    
    public final short getCenter() {
        return (short) MathUtil.max(0, this.flags);
    }
    
    public final void refreshStats() {
        this.onBoundsChanged();
    }
    
    @Override
    public final void setActive(final boolean active) {
        super.setActive(active);
    }
    
    public void onTick() {
        Utils.clearChildren(this);
    }
    
    public void playFrame(final int style) {
        final SaveReader resources = ResourceCache.loadData(114702);
        if (this.sprite != null) {
            final short[] inner = ObjectLookup.shorts(resources, 18 + style);
            final short[] outer = ObjectLookup.shorts(resources, 25 + style);
            this.sprite.updateFrames(inner, outer, 2, 2);
        }
        short[] frames;
        short[] masks;
        if (style < 6) {
            frames = ObjectLookup.shorts(resources, 6 + style);
            masks = ObjectLookup.shorts(resources, 12 + style);
        }
        else {
            frames = ObjectLookup.shorts(resources, 32);
            masks = frames;
        }
        this.updateFrames(frames, masks, 2, 2);
    }
    
    public void layoutSprite() {
        final short lineHeight = (short)this.frameSet.font.getHeight();
        this.frameSet.setBounds(this.stats[4], (short)((this.getCenter() - lineHeight) / 2 + this.stats[6]), (short)(this.width - this.stats[4] - this.stats[5]), lineHeight);
    }
    
    public final boolean isFacingRight() {
        return this.flags > 0;
    }
    
    public final int getTextWidth() {
        return this.frameSet.font.countAll(this.frameSet.text);
    }
    
    public final void setFacingRight(final boolean shown) {
        if (this.isFacingRight() != shown) {
            this.flags = (short)(-this.flags);
        }
    }
    
    public void place(final short x, final short y, final short width, final short height, final int style) {
        this.placeWithData(x, y, width, height, style, null);
    }
    
    public void placeWithData(final short x, final short y, final short width, final short height, final int style, final Object userData) {
        this.placeFull(x, y, width, height, style, userData, true);
    }
    
    public final void stopAnimation() {
        this.onTick();
    }
    
    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        final short left = this.getStat(0);
        final short top = this.getStat(2);
        final int innerWidth = this.width - this.getStat(1) - left;
        final int innerHeight = this.height - this.getStat(3) - top;
        this.hitBox.setBounds(left, top, (short)innerWidth, (short)innerHeight);
        if (this.sprite != null) {
            this.sprite.setSize(this.width, (short) MathUtil.min(this.height, MathUtil.max(this.sprite.height, this.flags)));
            this.layoutSprite();
        }
    }
    
    public void placeFull(final short x, final short y, final short width, final short height, final int style, final Object userData, final boolean withTitle) {
        final SaveReader resources = ResourceCache.loadData(114702);
        super.setFrames(ObjectLookup.shorts(resources, 6 + style), ObjectLookup.shorts(resources, 12 + style), 2, 2);
        this.drawRegion(x, y, width, height);
        this.userData = userData;
        if (withTitle) {
            final FramedSprite header = new FramedSprite();
            header.setFrames(ObjectLookup.shorts(resources, 18 + style), ObjectLookup.shorts(resources, 25 + style), 2, 2);
            this.flags = 32;
            header.setBounds((short)0, (short)0, width, this.flags);
            header.setContainer(this);
            this.sprite = header;
            final ShapeRef font = ObjectLookup.shape(resources, 5);
            final ParagraphLayout label = new ParagraphLayout();
            label.setFont(font);
            label.setContainer(this);
            this.frameSet = label;
            this.layoutSprite();
        }
    }
    
    public final void showFrame(final int style) {
        this.playFrame(style);
    }
    
    static {
        defaults = new int[] { 12, 12, 2, 5, 0, 0, 0, 0 };
    }
}
