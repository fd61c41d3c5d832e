public final class ShopScene extends BaseScreen
{
    public final int onEnter()
    {
        super.onEnter();
        Unit unit = Unit.current();
        unit.currentAction().turns = unit.computeSpeed();
        return 1;
    }
}
