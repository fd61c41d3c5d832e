public class ScrollPanel extends UnitSprite
{

	public ParagraphLayout container = new ParagraphLayout();



	public ScrollPanel()
	{
		container.setWrapping(true);
	}


	public void playFrame(int style)
	{
		super.playFrame(style);

		if (style < 6) {
			renderWith(FontPresets.getPrimaryFont());
		}
	}


	public void onTick()
	{
		container.setContainer(null);
		super.onTick();
	}


	public final void layoutSprite()
	{
		super.layoutSprite();
		container.setBounds((short) 0, (short) 0, hitBox.width, container.height);
	}


	public final void measureChildren(ShortText text)
	{
		container.setText(text);
	}


	public final void measureContent(ShortText text)
	{
		short headerHeight = getCenter();
		int minWidth = isFacingRight() ? getTextWidth() + 8 : 0;
		int textWidth = container.font.countAll(text);

		int width = MathUtil.max(textWidth + getStat(0) + getStat(1), minWidth);
		if (width > 172) {
			width = 172;
			textWidth = 172 - getStat(0) - getStat(1);
		}

		int textHeight = TextUtil.layoutText(text, container.font, textWidth);

		int height = textHeight + getStat(2) + getStat(3) + headerHeight;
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


	public final void setClipping(boolean wrapping)
	{
		container.setWrapping(wrapping);
	}


	public final void addItem(short x, short y, short width, short height, int style)
	{
		addItemData(x, y, width, height, style, null);
	}


	public final void addItemData(short x, short y, short width, short height, int style, Object userData)
	{
		placeFull(x, y, width, height, style, userData, true);
	}


	public final void placeFull(short x, short y, short width, short height, int style, Object userData, boolean withTitle)
	{
		super.placeFull(x, y, width, height, style, userData, withTitle);

		if (withTitle) {
			setStat(2, (short) (getCenter() + getStat(2)));
			onBoundsChanged();
		}

		renderWith(FontPresets.getPrimaryFont());
		container.setContainer(hitBox);
	}
}
