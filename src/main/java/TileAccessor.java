public abstract class TileAccessor
{

	public static TileAccessor cast(Object obj)
	{
		return (TileAccessor)obj;
	}
	
	public abstract int size();
	
	public abstract short getLeft(int index);
	
	public abstract short getTop(int index);
	
	public abstract void paint(int index, Sprite canvas, short left, short top, short width, short height, boolean clipped, boolean flagged);
}
