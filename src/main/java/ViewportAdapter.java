public final class ViewportAdapter extends BattleField {
    public Cell v;

    public ViewportAdapter(Cell view) {
        v = view;
    }

    public final int computeBase(short i, short j, int k, int l) {
        final int x = PositionMath.getSegmentPoint(v, i, j, k, l);
        return x;
    }

    public final int getStride() {
        return PositionMath.getDefaultOffset();
    }

    public final int getWidth() {
        return 8;
    }

    public final void rebuild() {
        super.rebuild();
    }

    public final void refreshAll() {
        super.refreshAll();
    }
}
