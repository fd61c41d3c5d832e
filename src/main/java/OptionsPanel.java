public final class OptionsPanel extends BattleMenu {
    @Override
    public final void resetView() {
        SaveReader root = data;
        for (int i = 0; i < 5; i++) {
            ChoiceGroup tabs = ObjectLookup.choiceGroup(root, 11 + i);
            PairLayout.layoutPair(tabs, ObjectLookup.shortText(root, 4 + i));
            layoutRow(tabs);
        }
        ChoiceGroup spinner = ObjectLookup.choiceGroup(root, 16);
        ShortText vi = new ShortText();
        vi.appendChars(ObjectLookup.shortText(root, 9));
        vi.appendChars(new ShortText(Game.getVersion()));
        vi.appendChars(ObjectLookup.shortText(root, 10));
        PairLayout.layoutPair(spinner, vi);
        layoutRow(spinner);
        list.select(0);
        super.resetView();
    }

    @Override
    public final void layoutPanel(ParagraphLayout text) {
        int index = MathUtil.max(list.selected, 0);
        text.setText(((ParagraphLayout) list.getItem2(index).getChild(0)).text);
        text.relayout();
    }

    @Override
    public final short getRowY() {
        return 137;
    }

    public OptionsPanel(int i, int j) {
        super(i, j, IndexCodec.encodeIndex(-25), false);
    }

    @Override
    public final boolean onTouch(Widget widget, int x, int y) {
        int index = list.selected;
        boolean result = false;
        if (index >= 0) {
            ChoiceGroup child = ObjectLookup.choiceGroup(data, 11 + index);
            result = child.onEventAfter(widget, x, y);
        }
        return result || super.onTouch(widget, x, y);
    }
}
