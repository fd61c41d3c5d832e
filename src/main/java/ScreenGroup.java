/**
 * Scene node that owns two full-screen clipped children, a Layout at index 0 and a BattleField at
 * index 1. It also owns a MapRenderer, which the constructor initialises from the layout's corner
 * and start-centre measurements. updateChildren scrolls both children so that Mover's camera
 * position sits at the screen centre. onReset destroys the board, ticks the renderer once and
 * detaches both children.
 */
public final class ScreenGroup extends SceneNode
{
    public MapRenderer cache;
    
    public final Layout getFirstChild() {
        return (Layout)this.childAt(0);
    }
    
    public final void updateChildren() {
        // Subtracting 88 and 96, half of 176x192, turns the camera centre into a top-left scroll
        // origin; for example, camera (200, 150) gives (112, 54).
        final short scrollX = (short)(Mover.getScreenX() - 88);
        final short scrollY = (short)(Mover.getScreenY() - 96);
        for (int i = 1; i >= 0; --i) {
            this.childAt(i).setOrigin(scrollX, scrollY);
        }
    }
    
    private void layoutChild(final Layout layout) {
        final int height = layout.getStartCenter();
        final short centerX = ShortPair.first(height);
        final short centerY = ShortPair.second(height);
        final boolean challenge = Unit.current().isChallenge();
        int viewTop;
        // The view top is 23 in challenge mode and 16 otherwise. The view height passed below is
        // 192 minus that top minus 32, which gives 137 or 144.
        if (challenge) {
            viewTop = 23;
        }
        else {
            viewTop = 16;
        }
        final int leftMargin = layout.getUpperLeft();
        final int rightMargin = layout.getUpperRight();
        final int width = layout.getLowerRight();
        final int bottomMargin = layout.getLowerLeft();
        // The corners are passed in the order upper-left, upper-right, lower-right, lower-left,
        // followed by the start centre.
        this.cache.init(this, (short)0, (short)viewTop, (short)176, (short)(192 - viewTop - 32), ShortPair.first(leftMargin), ShortPair.second(leftMargin), ShortPair.first(rightMargin), ShortPair.second(rightMargin), ShortPair.first(width), ShortPair.second(width), ShortPair.first(bottomMargin), ShortPair.second(bottomMargin), centerX, centerY);
        if (challenge) {
            // In challenge mode the anchor is set after init to 25% horizontally and 90%
            // vertically.
            Mover.setAnchor(25, 90);
        }
    }
    
    public final BattleField getSecondChild() {
        return (BattleField)this.childAt(1);
    }
    
    private SceneNode childAt(final int n) {
        return (SceneNode)this.getChild(n);
    }
    
    public final void onReset() {
        this.resetChildren();
    }
    
    private void resetChildren() {
        this.getSecondChild().destroy();
        this.cache.tickOnce();
        for (int i = 1; i >= 0; --i) {
            this.childAt(i).setContainer((SceneNode)null);
        }
    }
    
    public final void paint(final Sprite sprite) {
        super.paint(sprite);
    }
    
    public ScreenGroup(final Layout layout, final BattleField board) {
        this.cache = new MapRenderer();
        this.setBounds((short)0, (short)0, (short)176, (short)192);
        // The children are attached before the loop, which then reaches them by index 1 and 0.
        layout.setContainer(this);
        board.setContainer(this);
        for (int i = 1; i >= 0; --i) {
            final SceneNode child = this.childAt(i);
            child.setBounds((short)0, (short)0, (short)176, (short)192);
            child.clipChildren = true;
        }
        this.layoutChild(layout);
    }
}
