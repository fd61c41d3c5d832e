/**
 * BattleField over a Cell view: base positions are PositionMath segment points on that cell, the
 * stride is PositionMath's default offset, and the width is fixed at 8.
 */
public final class ViewportAdapter extends BattleField {
    public Cell v;

    public ViewportAdapter(Cell view) {
        v = view;
    }

    public final int computeBase(short element, short elementCurrent, int progress, int offset) {
        return PositionMath.getSegmentPoint(v, element, elementCurrent, progress, offset);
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
