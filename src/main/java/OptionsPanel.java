/**
 * Options menu with five topic choice groups (entries 11 to 15) laid out with titles 4 to 8, plus
 * an about group (16) whose text joins entries 9 and 10 around the game version. The detail text
 * shows the first child text of the selected row, and events go to the selected topic's group
 * before the base menu.
 */
public final class OptionsPanel extends BattleMenu {
    @Override
    public final void resetView() {
        SaveReader layout = data;
        for (int i = 0; i < 5; i++) {
            ChoiceGroup topic = ObjectLookup.choiceGroup(layout, 11 + i);
            PairLayout.layoutPair(topic, ObjectLookup.shortText(layout, 4 + i));
            applyTheme(topic);
        }
        ChoiceGroup about = ObjectLookup.choiceGroup(layout, 16);
        ShortText aboutText = new ShortText();
        aboutText.appendChars(ObjectLookup.shortText(layout, 9));
        aboutText.appendChars(new ShortText(Game.getVersion()));
        aboutText.appendChars(ObjectLookup.shortText(layout, 10));
        PairLayout.layoutPair(about, aboutText);
        applyTheme(about);
        list.select(0);
        super.resetView();
    }

    @Override
    public final void layoutPanel(ParagraphLayout text) {
        // The max with 0 turns a selection of -1 into row 0.
        int index = MathUtil.max(list.selected, 0);
        text.setText(((ParagraphLayout) list.getToggle(index).getChild(0)).text);
        text.relayout();
    }

    @Override
    public final short getPanelHeight() {
        return 137;
    }

    public OptionsPanel(int screenId, int resourceId) {
        super(screenId, resourceId, IndexCodec.encodeIndex(-25), false);
    }

    @Override
    public final boolean onEvent(Widget sender, int id, int param) {
        int index = list.selected;
        boolean result = false;
        // With no selection only the base menu sees the event; row index + 11 picks the topic
        // group.
        if (index >= 0) {
            ChoiceGroup topic = ObjectLookup.choiceGroup(data, 11 + index);
            result = topic.onEventAfter(sender, id, param);
        }
        return result || super.onEvent(sender, id, param);
    }
}
