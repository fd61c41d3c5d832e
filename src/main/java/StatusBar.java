public final class StatusBar extends Layout
{
    @Override
    public final int measureWidth(final short n) {
        final int heightFor = this.getHeightFor(n);
        final short a = ShortPair.first(heightFor);
        final int n2 = ShortPair.second(heightFor) / 2;
        final int baselineFor = this.getBaselineFor(n);
        return ShortPair.pack((short)(ShortPair.first(baselineFor) - a / 2), (short)(ShortPair.second(baselineFor) - n2));
    }
    
    @Override
    public final int measureHeight(final short n) {
        return ShortPair.pack((short)13, (short)9);
    }
    
    @Override
    public final int measureBaseline(final short n) {
        final BaseController owner = Unit.current().owner;
        return ColorMath.packColor(FixedMath.passThrough(owner.fetchValue(n)), FixedMath.passThrough(owner.findSlot(n)), FixedMath.nil());
    }
    
    @Override
    public final int getLeftMargin() {
        return ShortPair.pack((short)(-88), (short)(-98));
    }
    
    @Override
    public final int getRightMargin() {
        return ShortPair.pack((short)(-87), (short)(-98));
    }
    
    @Override
    public final int getBottomMargin() {
        return ShortPair.pack((short)(-88), (short)(-97));
    }
    
    @Override
    public final int getPreferredWidth() {
        return ShortPair.pack((short)(-87), (short)(-97));
    }
    
    @Override
    public final int getPreferredHeight() {
        return ShortPair.pack((short)0, (short)(-256));
    }
    
    public StatusBar() {
        this.setSize((short)176, (short)192);
        final SaveReader loadData = ResourceCache.loadData(163860);
        for (int i = 0; i < 5; ++i) {
            ObjectLookup.widget(loadData, 54 + i).setContainer(this);
        }
    }
}
