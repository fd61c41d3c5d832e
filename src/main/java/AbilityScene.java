public final class AbilityScene extends BaseScreen
{
    public final int onEnter()
    {
        super.onEnter();
        Unit unit = Unit.current();
        unit.cachedStat = unit.currentAction().pickTarget();
        return 1;
    }
}
