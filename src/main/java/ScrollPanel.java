/**
 * A framed panel whose body is a wrapping text block placed in the content area. placeFull
 * attaches the text to the content area and sets the primary font, fitToText sizes the panel
 * around a string within fixed maximums, and layoutSprite stretches the text to the content width
 * after the parent lays out.
 */
public class ScrollPanel extends UnitSprite
{

	public ParagraphLayout bodyText = new ParagraphLayout();



	public ScrollPanel()
	{
		bodyText.setWrapping(true);
	}


	public void applyFrameStyle(int style)
	{
		super.applyFrameStyle(style);

		if (style < 6) {
			renderWith(FontPresets.getPrimaryFont());
		}
	}


	public void onRelease()
	{
		bodyText.setContainer(null);
		super.onRelease();
	}


	public final void layoutSprite()
	{
		super.layoutSprite();
		bodyText.setBounds((short) 0, (short) 0, contentArea.width, bodyText.height);
	}


	public final void setBodyText(ShortText text)
	{
		bodyText.setText(text);
	}


	public final void fitToText(ShortText text)
	{
		short headerHeight = getTitleHeight();
		int minWidth = hasTitle() ? getTextWidth() + 8 : 0;
		int textWidth = bodyText.font.stringWidth(text);

		// Width is the text width plus insets 0 and 1, but at least the title width plus 8; above
		// 172 it is capped and the text is wrapped to what remains, so text 200 with insets 4 and
		// 4 gives 208, then width 172 and wrap width 164.
		int width = MathUtil.max(textWidth + getInset(0) + getInset(1), minWidth);
		if (width > 172) {
			width = 172;
			textWidth = 172 - getInset(0) - getInset(1);
		}

		int textHeight = TextUtil.layoutText(text, bodyText.font, textWidth);

		int height = textHeight + getInset(2) + getInset(3) + headerHeight;
		if (height > 182) {
			height = 182;
		}

		setSize((short) width, (short) height);
		layoutSprite();
	}


	public void renderWith(ShapeRef newFont)
	{
		this.bodyText.setFont(newFont);
	}


	public final void setWrapping(boolean wrapping)
	{
		bodyText.setWrapping(wrapping);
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
			setInset(2, (short) (getTitleHeight() + getInset(2)));
			onBoundsChanged();
		}

		renderWith(FontPresets.getPrimaryFont());
		bodyText.setContainer(contentArea);
	}
}
