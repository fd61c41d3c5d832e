/**
 * Abstract indexed tile source: size gives the count, per-index width and height, and paint draws
 * one tile into a sprite rectangle.
 */
public abstract class TileAccessor
{

	public static TileAccessor cast(Object obj)
	{
		return (TileAccessor)obj;
	}
	
	public abstract int size();
	
	public abstract short getWidth(int index);
	
	public abstract short getHeight(int index);
	
	public abstract void paint(int index, Sprite canvas, short left, short top, short width, short height, boolean clipped, boolean flagged);
}
