/**
 * Layout of fixed 13x9 cells centred on board positions projected through ColorMath. Its corner
 * measurements are fixed and one pixel apart, and its start centre is (0, -256). The constructor
 * attaches widgets 54 to 58 of chunk 163860 as its children.
 */
public final class StatusBar extends Layout
{
    @Override
    public final int measureCellTopLeft(final short index) {
        final int size = this.getCellSize(index);
        final short cellWidth = ShortPair.first(size);
        // The top-left is the centre minus half the size; with 13x9 cells and integer division
        // that is the centre minus (6, 4).
        final int halfCellHeight = ShortPair.second(size) / 2;
        final int center = this.getCellCenter(index);
        return ShortPair.pack((short)(ShortPair.first(center) - cellWidth / 2), (short)(ShortPair.second(center) - halfCellHeight));
    }
    
    @Override
    public final int measureCellSize(final short index) {
        return ShortPair.pack((short)13, (short)9);
    }
    
    @Override
    public final int measureCellCenter(final short index) {
        final BaseController board = Unit.current().board;
        return ColorMath.project(FixedMath.passThrough(board.fetchValue(index)), FixedMath.passThrough(board.findSlot(index)), FixedMath.nil());
    }
    
    @Override
    public final int measureUpperLeft() {
        return ShortPair.pack((short)(-88), (short)(-98));
    }
    
    @Override
    public final int measureUpperRight() {
        return ShortPair.pack((short)(-87), (short)(-98));
    }
    
    @Override
    public final int measureLowerLeft() {
        return ShortPair.pack((short)(-88), (short)(-97));
    }
    
    @Override
    public final int measureLowerRight() {
        return ShortPair.pack((short)(-87), (short)(-97));
    }
    
    @Override
    public final int measureStartCenter() {
        return ShortPair.pack((short)0, (short)(-256));
    }
    
    public StatusBar() {
        this.setSize((short)176, (short)192);
        final SaveReader resources = ResourceCache.loadData(163860);
        for (int i = 0; i < 5; ++i) {
            ObjectLookup.widget(resources, 54 + i).setContainer(this);
        }
    }
}
