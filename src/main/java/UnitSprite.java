public class UnitSprite extends ShortScreen
{
    public short[] stats;
    public ParagraphLayout frameSet;
    public short flags;
    public SceneNode hitBox;
    public static final int[] defaults;
    public FramedSprite sprite;
    
    public final void setFlag(final boolean b) {
        this.setFacingRight(b);
        this.sprite.setVisible(b);
        this.frameSet.setVisible(b);
    }
    
    public UnitSprite() {
        this.stats = new short[8];
        this.hitBox = new SceneNode();
        for (int i = 0; i < 8; ++i) {
            this.setStat(i, (short)UnitSprite.defaults[i]);
        }
        this.hitBox.setContainer(this);
    }
    
    public final void init(final ShortText shortText) {
        this.loadResources(shortText);
        this.alignText();
    }
    
    public final void loadResources(final ShortText shortText) {
        this.frameSet.setText(shortText);
    }
    
    public final void setStat(final int n, final short n2) {
        this.stats[n] = n2;
        this.refreshStats();
    }
    
    public final short getStat(final int n) {
        return this.stats[n];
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
    public final void setActive(final boolean b) {
        super.setActive(b);
    }
    
    public void onTick() {
        Utils.clearChildren(this);
    }
    
    public void playFrame(final int n) {
        final SaveReader loadData = ResourceCache.loadData(114702);
        if (this.sprite != null) {
            final short[] shortArray = ObjectLookup.shorts(loadData, 18 + n);
            final short[] shortArray2 = ObjectLookup.shorts(loadData, 25 + n);
            this.sprite.updateFrames(shortArray, shortArray2, 2, 2);
        }
        short[] frames;
        short[] masks;
        if (n < 6) {
            frames = ObjectLookup.shorts(loadData, 6 + n);
            masks = ObjectLookup.shorts(loadData, 12 + n);
        }
        else {
            frames = ObjectLookup.shorts(loadData, 32);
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
    
    public final void setFacingRight(final boolean b) {
        if (this.isFacingRight() != b) {
            this.flags = (short)(-this.flags);
        }
    }
    
    public void place(final short n, final short n2, final short n3, final short n4, final int n5) {
        this.placeWithData(n, n2, n3, n4, n5, null);
    }
    
    public void placeWithData(final short n, final short n2, final short n3, final short n4, final int n5, final Object o) {
        this.placeFull(n, n2, n3, n4, n5, o, true);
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
    
    public void placeFull(final short n, final short n2, final short n3, final short n4, final int n5, final Object userData, final boolean b) {
        final SaveReader loadData = ResourceCache.loadData(114702);
        super.setFrames(ObjectLookup.shorts(loadData, 6 + n5), ObjectLookup.shorts(loadData, 12 + n5), 2, 2);
        this.drawRegion(n, n2, n3, n4);
        this.userData = userData;
        if (b) {
            final FramedSprite header = new FramedSprite();
            header.setFrames(ObjectLookup.shorts(loadData, 18 + n5), ObjectLookup.shorts(loadData, 25 + n5), 2, 2);
            this.flags = 32;
            header.setBounds((short)0, (short)0, n3, this.flags);
            header.setContainer(this);
            this.sprite = header;
            final ShapeRef font = ObjectLookup.shape(loadData, 5);
            final ParagraphLayout label = new ParagraphLayout();
            label.setFont(font);
            label.setContainer(this);
            this.frameSet = label;
            this.layoutSprite();
        }
    }
    
    public final void showFrame(final int n) {
        this.playFrame(n);
    }
    
    static {
        defaults = new int[] { 12, 12, 2, 5, 0, 0, 0, 0 };
    }
}
