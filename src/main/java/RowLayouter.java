public final class RowLayouter
{
	 public static void layoutRowStyled(ItemList2 owner, int cachedWidth, byte iconId)
	{
		SceneNode root_ = (SceneNode) owner.getChild(0);
		SceneNode panel = (SceneNode) owner.getChild(1);
		Widget item0 = owner.getItem2(0);
		ToggleControl leftEye = (ToggleControl) (panel.getChild(0));
		ToggleControl rightEye = (ToggleControl) (panel.getChild(1));

		if (iconId != 0) {
			leftEye.value = (short) iconId;
			rightEye.value = (short) iconId;
		}

		int panelWidth = owner.width;
		int panelHeight = owner.height;
		int iconWidth = item0.width;
		int iconHeight = item0.height;
		int iconTop = item0.top;
		int eyeWidth = leftEye.width;
		int eyeY = ((iconHeight - leftEye.height) / 2) + iconTop;
		int panelLeft = (panelWidth - iconWidth) / 2;
		root_.setPosition((short) panelLeft, (short) 0);
		root_.setSize((short) iconWidth, (short) iconHeight);
		owner.nextArrow = rightEye;
		owner.prevArrow = leftEye;
		owner.layout = root_;
		panel.setSize((short) panelWidth, (short) panelHeight);
		panel.setPosition((short) 0, (short) 0);
		leftEye.setPosition((short) (panelLeft - eyeWidth), (short) eyeY);
		rightEye.setPosition((short) (panelLeft + iconWidth), (short) eyeY);
		int iconCount = owner.getCount();

		int i = 0;
		int iconX = 0;

		for (; i < iconCount; i++) {
			ToggleControl item = owner.getItem2(i);
			item.setContainer(root_);
			item.setPosition((short) iconX, (short) iconTop);
			iconX += iconWidth;
			// center the arrows on the item's label
			if (item.getChild(0) instanceof ParagraphLayout) {
				ParagraphLayout label = (ParagraphLayout) item.getChild(0);
				leftEye.setPosition(leftEye.left, (short) (label.top + ((label.height - leftEye.height) / 2)));
				rightEye.setPosition(rightEye.left, (short) (label.top + ((label.height - rightEye.height) / 2)));
			}
		}

		owner.centerFocus();
		owner.selectWithFlag(cachedWidth, false);
	}

	public static void layoutRow(ItemList2 owner, int cachedWidth)
	{
		layoutRowStyled(owner, cachedWidth, (byte) 0);
	}
}
