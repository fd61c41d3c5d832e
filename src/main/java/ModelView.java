/**
 * BattleField backed by a CellTable: width is fixed at 1, the stride comes from
 * ColorMath.baseFactor(), and computeBase hands the model to ColorMath.projectBetween. refreshAll,
 * rebuild and paint only call the superclass.
 */
public final class ModelView extends BattleField
{
    public CellTable model;

    public ModelView(CellTable table)
    {
        super();
        model = table;
    }

    public final int getWidth()
    { return 1; }

    public final int getStride()
    { return ColorMath.baseFactor(); }

    public final int computeBase(short element, short elementCurrent, int progress, int offset)
    { return ColorMath.projectBetween(model, element, elementCurrent, progress, offset); }

    public final void refreshAll()
    {
        super.refreshAll();
    }

    public final void rebuild()
    {
        super.rebuild();
    }

    public final void paint(Sprite sprite)
    {
        super.paint(sprite);
    }

}
