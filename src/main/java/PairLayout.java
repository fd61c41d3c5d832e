/**
 * Lays out a ChoiceGroup whose child 0 holds the text and child 1 holds two arrow toggles. Item
 * 0's paragraph gets the text at full size. When it has more lines than fit, the text area shrinks
 * to whole lines above the toggles, which move to the bottom.
 */
public final class PairLayout {
    public static void layoutPair(ChoiceGroup choice, ShortText text)
    {
        SceneNode layout = (SceneNode)choice.getChild(0);
        SceneNode toggles = (SceneNode)choice.getChild(1);
        ToggleControl prevArrow = (ToggleControl)toggles.getChild(0);
        choice.nextArrow = (ToggleControl)toggles.getChild(1);
        short width = choice.width;
        short height = choice.height;
        int calcHeight = height;
        short togglesHeight = toggles.height;
        choice.prevArrow = prevArrow;
        choice.layout = layout;
        ParagraphLayout paragraph = (ParagraphLayout)choice.getItem(0);
        paragraph.setContainer(layout);
        paragraph.setSize(width, height);
        paragraph.setText(text);
        byte line = paragraph.font.getKind();
        short lineHeight = paragraph.getFontHeight();
        int visibleLines = (height + line) / lineHeight;
        if (paragraph.lineCount > visibleLines)
        {
            // Example: height 100, toggles 20, line height 12 and font kind 0 give 8 visible
            // lines. Ten lines then shrink the area to 12 * (80 / 12) = 72 and place the toggles
            // at y 80.
            calcHeight = lineHeight * ((height - togglesHeight) / lineHeight);
            toggles.setPosition(toggles.left, (short)(height - togglesHeight));
        }

        layout.setSize(width, (short)calcHeight);
        choice.centerFocus();
        // Read after centerFocus, so the toggles show exactly when the previous arrow is visible
        // at that point.
        toggles.setVisible(prevArrow.visible);
    }
}
