public final class OffsetPanel extends GameScreen
{
    private void setOffsetAt(final int n, final int n2) {
        ObjectLookup.toggle(this.data, n).value = (short)(byte)n2;
    }
    
    @Override
    public final void syncRoot() {
        int n = 0;
        int n2 = 0;
        if (SlotTable.getShared().dirty) {
            n = -20;
            n2 = -21;
        }
        if (n != 0) {
            this.setOffsetAt(4, n);
            this.setOffsetAt(5, n2);
        }
        super.syncRoot();
    }
    
    public OffsetPanel(final int n, final int n2) {
        super(n, n2);
    }
}
