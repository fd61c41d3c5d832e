public abstract class TileAccessor
{

	public static TileAccessor cast(Object obj)
	{
		return (TileAccessor)obj;
	}
	
	public abstract int size();
	
	public abstract short getLeft(int i);
	
	public abstract short getTop(int i);
	
	public abstract void paint(int type, Sprite sprite, short color, short x, short y, short z, boolean rolling, boolean visible);
}
