/**
 * Static helpers for rectangles stored as four-element short arrays in x, y, width, height order,
 * plus containment and overlap tests on unpacked coordinates.
 */
public final class Rect {
    public static short getX(short[] data)
    { return data[0]; }

    public static short getY(short[] data)
    { return data[1]; }

    public static short getWidth(short[] data)
    { return data[2]; }

    public static short getHeight(short[] data)
    { return data[3]; }

    public static short[] newRect(short x, short y, short width, short height)
    { return new short[]{x, y, width, height}; }

    public static boolean contains(
			short targetX, short targetY, short targetWidth, short targetHeight,
			short otherX, short otherY, short otherWidth, short otherHeight)
    {
        // The comparison uses inclusive edges: target 0,0,10,10 contains 2,2,8,8 because the right
        // edges are 9 and 9.
        return otherX >= targetX && otherY >= targetY &&
             (short)(otherX + otherWidth - 1) <= (short)(targetX + targetWidth - 1) &&
             (short)(otherY + otherHeight - 1) <= (short)(targetY + targetHeight - 1);
    }

    public static boolean intersects(
            short targetX, short targetY, short targetWidth, short targetHeight,
            short otherX, short otherY, short otherWidth, short otherHeight)
    {
        // The comparisons are strict, so rectangles that only touch do not intersect: x 0 width 10
        // against x 10 gives 10 > 10, which is false.
        return otherX + otherWidth > targetX && otherY + otherHeight > targetY &&
            targetX + targetWidth > otherX && targetY + targetHeight > otherY;
    }
}
