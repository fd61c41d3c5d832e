/**
 * Lays out a horizontal selector: items are lined up side by side inside a row node one item wide,
 * centered in the owner, with two arrow toggles placed just left and right of it. Sizes come from
 * the owner and its first item; the row and arrows are recorded on the owner, which then centers
 * focus and selects the given index. layoutRow does the same with no icon override.
 */
public final class RowLayouter
{
	 public static void layoutRowStyled(ItemList2 owner, int selectedIndex, byte iconId)
	{
		SceneNode row = (SceneNode) owner.getChild(0);
		SceneNode panel = (SceneNode) owner.getChild(1);
		Widget item0 = owner.getToggle(0);
		ToggleControl leftArrow = (ToggleControl) (panel.getChild(0));
		ToggleControl rightArrow = (ToggleControl) (panel.getChild(1));

		if (iconId != 0) {
			leftArrow.value = (short) iconId;
			rightArrow.value = (short) iconId;
		}

		int panelWidth = owner.width;
		int panelHeight = owner.height;
		int iconWidth = item0.width;
		int iconHeight = item0.height;
		int iconTop = item0.top;
		int arrowWidth = leftArrow.width;
		int arrowY = ((iconHeight - leftArrow.height) / 2) + iconTop;
		// Centers one item width; with owner width 176 and item width 120 the row starts at 28, so
		// the arrows sit at 28 minus the arrow width and at 148.
		int rowLeft = (panelWidth - iconWidth) / 2;
		row.setPosition((short) rowLeft, (short) 0);
		row.setSize((short) iconWidth, (short) iconHeight);
		owner.nextArrow = rightArrow;
		owner.prevArrow = leftArrow;
		owner.layout = row;
		panel.setSize((short) panelWidth, (short) panelHeight);
		panel.setPosition((short) 0, (short) 0);
		leftArrow.setPosition((short) (rowLeft - arrowWidth), (short) arrowY);
		rightArrow.setPosition((short) (rowLeft + iconWidth), (short) arrowY);
		int iconCount = owner.getCount();

		int i = 0;
		int iconX = 0;

		for (; i < iconCount; i++) {
			ToggleControl item = owner.getToggle(i);
			item.setContainer(row);
			item.setPosition((short) iconX, (short) iconTop);
			iconX += iconWidth;
			// center the arrows on the item's label
			if (item.getChild(0) instanceof ParagraphLayout) {
				ParagraphLayout label = (ParagraphLayout) item.getChild(0);
				leftArrow.setPosition(leftArrow.left, (short) (label.top + ((label.height - leftArrow.height) / 2)));
				rightArrow.setPosition(rightArrow.left, (short) (label.top + ((label.height - rightArrow.height) / 2)));
			}
		}

		owner.centerFocus();
		owner.selectWithFlag(selectedIndex, false);
	}

	public static void layoutRow(ItemList2 owner, int selectedIndex)
	{
		layoutRowStyled(owner, selectedIndex, (byte) 0);
	}
}
