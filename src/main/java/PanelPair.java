/**
 * Pairs two player holders with the last value shown in each and changes a holder's item text only
 * when its value actually changes. Both values start at 13, so a first setValue of 13 leaves the
 * holders untouched.
 */
public final class PanelPair {

    public PlayerHolder[] panels;
    public int[] values;

    public PanelPair(PlayerHolder first, PlayerHolder second) {
        values = new int[2];
        panels = new PlayerHolder[2];
        panels[0] = first;
        int initial = 13;
        values[0] = initial;
        panels[1] = second;
        values[1] = initial;
    }

    public final void setValue(int index, int value) {
        // Same value means no text lookup and no update.
        if (values[index] != value) {
            ShortText text = PanelPair.textFor(value);
            values[index] = value;
            panels[index].setItem(text);
        }
    }

    private static ShortText textFor(int value) {
        SaveReader reader = ResourceCache.loadData(139281);
        // Value n uses slot 3 plus n, so value 2 reads slot 5.
        return ShortText.asShortText(reader.getSlot(3 + value));
    }
}
