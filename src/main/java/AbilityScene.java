public final class AbilityScene extends BaseScreen
{
    public final int getStatus()
    {
        super.getStatus();
        Unit unit = Unit.current();
        unit.cachedStat = unit.currentAction().pickTarget();
        return 1;
    }
}
