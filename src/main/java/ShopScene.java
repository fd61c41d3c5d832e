public final class ShopScene extends BaseScreen
{
    public final int getStatus()
    {
        super.getStatus();
        Unit unit = Unit.current();
        unit.currentAction().turns = unit.computeSpeed();
        return 1;
    }
}
