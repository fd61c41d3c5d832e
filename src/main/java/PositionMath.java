/**
 * Maps grid coordinates to packed screen points, and screen rectangles back to grid values.
 * computeOffset applies x·20 − y·9 and x·5 + y·19 plus a per-mode offset, then packs the pair with
 * ShortPair. getSegmentPoint maps two cells this way and interpolates between them in fixed point,
 * adding a vertical lift. The Cell corner helpers widen the cell's map bounds by one and map them
 * with a fixed offset. The Sprite corner helpers widen the sprite box by a margin and project it
 * back through the two rounding functions.
 */
public final class PositionMath
{
	private static int computeOffset(int x, int y, int offsetX, int offsetY)
	{
		// Example, x 1 and y 2 in mode 0: 20 − 18 − 5 = −3 and 5 + 38 + 8 = 51, packed as (−3,
		// 51); both parts are truncated to short.
		return ShortPair.pack((short)((x * 20) + (y * -9) + offsetX), (short)((x * 5) + (y * 19) + offsetY));
	}
	
	public static int toScreen(int x, int y, int mode)
	{
		int offsetX = 0;
		int offsetY = 0;
		
		// Modes other than 0 and 1 keep a zero offset, unlike toScreenAlt, which has a third
		// offset pair.
		if (mode == 0)
		{
			offsetX = -5;
			offsetY = 8;
		}
		else if (mode == 1)
		{
			offsetX = 4;
			offsetY = -11;
		}
		return computeOffset(x, y, offsetX, offsetY);
	}

	public static int toScreenAlt(int x, int y, int mode)
	{
		int offsetX;
		int offsetY;
		
		if (mode == 0)
		{
			offsetX = -23;
			offsetY = -4;
		}
		else if (mode == 1)
		{
			offsetX = -14;
			offsetY = -23;
		}
		else
		{
			offsetX = -13;
			offsetY = -10;
		}		
		return computeOffset(x, y, offsetX, offsetY);
	}

	public static int getCursorPos(int mode)
	{
		int x;
		int y;
		if (mode == 0 || mode == 1)
		{
			x = 39;
			y = 34;
		}
		else
		{
			x = 29;
			y = 27;
		}
		return ShortPair.pack((short)x, (short)y);
	}
	
	public static int getSegmentPoint(Cell cell, short from, short to, int progress, int lift)
	{
		int pt0 = toScreen(cell.gridX(from), cell.gridY(from), cell.tileType(from));
		short x0 = ShortPair.first(pt0);
	    short y0 = ShortPair.second(pt0);
	    
	    int pt1 = toScreen(cell.gridX(to), cell.gridY(to), cell.tileType(to));
	    return getPoint(x0, y0, ShortPair.first(pt1), ShortPair.second(pt1), progress, lift);
	}
	// computes interpolated point between 2 oriented cells

	private static  int getPoint(short x0, short y0, short x1, short y1, int s, int t)
	{
	    // The coordinate differences are shifted into 16-bit fixed point, scaled by s, then
	    // shifted back; y also receives the constant −99 scaled by t, the lift passed in by
	    // getSegmentPoint.
	    return ShortPair.pack((short)(x0 + FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.fromRaw((x1 - x0) << 16), 16, s))),
	                   (short)(y0 + FixedMath.shiftRight(16, FixedMath.addFixed(FixedMath.passThrough(FixedMath.mulShift(FixedMath.fromRaw((short)-99 << 16), 16, t)), FixedMath.mulShift(FixedMath.fromRaw((y1 - y0) << 16), 16, s)))));
	}
	// fixed-point interpolation from (x0, y0) towards (x1, y1) by s; t also scales the vertical step

	public static int getUpperLeft(Cell cell)
	{
	    // Subtracting −1 adds one, so the point uses mapLeft − 1 and mapTop + 1.
	    return toPointDefault(cell.mapLeft() - 1, cell.mapTop() - -1);
	}

	public static int getUpperRight(Cell cell)
	{
	    return toPointDefault(cell.mapRight() + 1, cell.mapTop() - -1);
	}

	public static int getLowerRight(Cell cell)
	{
	    return toPointDefault(cell.mapRight() + 1, cell.mapBottom() + 1);
	}

	public static int getLowerLeft(Cell cell)
	{
	    return toPointDefault(cell.mapLeft() - 1, cell.mapBottom() + 1);
	}

	public static int getTopLeft(Sprite plane)
	{
	    // Left and top edges are pushed out by 23, while the right edge gets 25 and the bottom 30
	    // in the other helpers.
	    return toPointAlt((short)(plane.getLocalX() - 23), (short)(plane.getLocalY() - 23));
	}
	// is top-left point of translated plane Sprite

	public static int getBottomRight(Sprite plane)
	{
	    short x = plane.getLocalX();
	    short y = plane.getLocalY();
	    return toPoint((short)((short)(x + plane.width) + 25), (short)((short)(y + plane.getHeight()) + 30));
	}
	// is bottom-right point of translated plane Sprite
	
	public static int getTopRight(Sprite plane)
	{
	    short x = plane.getLocalX();
	    short y = plane.getLocalY();
	    return toPointSignedAlt((short)((short)(x + plane.width) + 25), (short)(y - 23));
	}
	// is top-right point of translated plane Sprite

	public static int getBottomLeft(Sprite plane)
	{
	    return toPointSigned((short)(plane.getLocalX() - 23), (short)((short)(plane.getLocalY() + plane.getHeight()) + 30));
	}
	// is bottom-left point of translated plane Sprite

	public static int getDefaultOffset()
	{
		return FixedMath.fromRaw(3932);
	}
	
	private static int toPoint(short x, short y)
	{
	    return roundToGrid(x, y, true);
	}

	private static int toPointAlt(short x, short y)
	{
	    return roundToGrid(x, y, false);
	}

	private static int toPointSigned(short x, short y)
	{
	    return roundToGridAlt(x, y, true);
	}

	private static int toPointSignedAlt(short x, short y)
	{
	    return roundToGridAlt(x, y, false);
	}

	private static int toPointDefault(int x, int y)
	{
	    return computeOffset(x, y, -88, -96);
	}

	private static int roundToGrid(short x, short y, boolean flag)
	{
	    int pt = 19 * x - -9 * y;
	    // With pt 300 the flag sets the rounding: true gives (600 + 425) / 850 = 1, false gives
	    // 600 / 850 = 0; with pt −300, false gives (−600 − 425) / 850 = −1 and true gives 0.
	    return (2 * pt + (flag != pt >= 0 ? 0 : flag ? 850 / 2 : -850 / 2)) / 850;
	}
	// divides the projected value by 425, adding half a step when flag matches its sign

	private static int roundToGridAlt(short x, short y, boolean flag)
	{
	    int pt = -5 * x + 20 * y;
	    return (2 * pt + (flag != pt >= 0 ? 0 : flag ? 850 / 2 : -850 / 2)) / 850;
	}
	// as above, for the other axis

}
