public final class PanelPair {

    public PlayerHolder[] panels;
    public int[] values;

    public PanelPair(PlayerHolder leh, PlayerHolder leh1) {
        values = new int[2];
        panels = new PlayerHolder[2];
        PlayerHolder[] z = panels;
        z[0] = leh;
        int i = 13;
        values[0] = i;
        PlayerHolder[] z1 = panels;
        z1[1] = leh1;
        values[1] = i;
    }

    public final void setValue(int i2, int i1) {
        if (values[i2] != i1) {
            ShortText lcw = PanelPair.toGraphic(i1);
            values[i2] = i1;
            PlayerHolder[] z = panels;
            z[i2].setItem(lcw);
        }
    }

    private static ShortText toGraphic(int i) {
        SaveReader lez = ResourceCache.loadData(139281);
        return ShortText.asShortText(lez.getSlot(3 + i));
    }
}
