public class ScrollPanel extends UnitSprite
{

	public ParagraphLayout container = new ParagraphLayout();



	public ScrollPanel()
	{
		container.setWrapping(true);
	}


	public void playFrame(int pos)
	{
		super.playFrame(pos);

		if (pos < 6) {
			renderWith(FontPresets.getPrimaryFont());
		}
	}


	public void onTick()
	{
		container.setContainer((SceneNode) null);
		super.onTick();
	}


	public final void layoutSprite()
	{
		super.layoutSprite();
		Widget rect = hitBox;
		container.setBounds((short) 0, (short) 0, rect.width, container.height);
	}


	public final void measureChildren(ShortText text)
	{
		container.setText(text);
	}


	public final void measureContent(ShortText text)
	{
		short contentWidth = getCenter();
		int padInt = isFacingRight() ? getTextWidth() + 8 : 0;
		int pref = container.font.countAll(text);

		int width = MathUtil.max(pref + getStat(0) + getStat(1), padInt);
		if (width > 172) {
			width = 172;
			pref = 172 - getStat(0) - getStat(1);
		}

		int middle = TextUtil.layoutText(text, container.font, pref);

		int height = middle + getStat(2) + getStat(3) + contentWidth;
		if (height > 182) {
			height = 182;
		}

		setSize((short) width, (short) height);
		layoutSprite();
	}


	public void renderWith(ShapeRef newFont)
	{
		this.container.setFont(newFont);
	}


	public final void setClipping(boolean newField)
	{
		container.setWrapping(newField);
	}


	public final void addItem(short z, short id, short weight, short altitude, int dataId)
	{
		addItemData(z, id, weight, altitude, dataId, (Object) null);
	}


	public final void addItemData(short z, short id, short weight, short altitude, int dataId, Object payload)
	{
		placeFull(z, id, weight, altitude, dataId, payload, true);
	}


	public final void placeFull(short z, short id, short weight, short altitude, int dataId, Object payload, boolean shouldUpdate)
	{
		super.placeFull(z, id, weight, altitude, dataId, payload, shouldUpdate);

		if (shouldUpdate) {
			setStat(2, (short) (getCenter() + getStat(2)));
			onBoundsChanged();
		}

		renderWith(FontPresets.getPrimaryFont());
		container.setContainer(hitBox);
	}
}
