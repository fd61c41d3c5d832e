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

    public final int computeBase(short header, short kind, int size, int variant)
    { return ColorMath.computeBlend(model, header, kind, size, variant); }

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
