public abstract class MoveCommand
{

	public static MoveCommand cast(Object obj)
	{
		return (MoveCommand)obj;
	}
	
	public abstract byte getType();
	
	public abstract byte getKind();
	
	public int getExtra() {return 0;}
	
	public abstract int evaluate(AnimationFrames slot, ShortText context, int index, int quantum, boolean flagA, boolean flagB);

	public abstract int check(AnimationFrames slot, short layer, boolean mirror, boolean flagA, boolean flagB);

	public abstract void draw(AnimationFrames slot, Sprite sprite, ShortText soundchip, short xr, short yr, int state, int volume);	
}
