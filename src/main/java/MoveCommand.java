/**
 * Abstract text-run strategy: subclasses report line height and kind, measure a run or one
 * character, and draw a run onto a sprite. getExtra defaults to zero.
 */
public abstract class MoveCommand
{

	public static MoveCommand cast(Object obj)
	{
		return (MoveCommand)obj;
	}
	
	public abstract byte getLineHeight();
	
	public abstract byte getKind();
	
	public int getExtra() {return 0;}
	
	public abstract int textWidth(AnimationFrames frames, ShortText text, int index, int count, boolean exactEnd, boolean first);

	public abstract int charWidth(AnimationFrames frames, short ch, boolean first, boolean last, boolean exactEnd);

	public abstract void draw(AnimationFrames frames, Sprite canvas, ShortText text, short x, short y, int index, int count);	
}
