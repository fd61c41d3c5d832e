/**
 * Holds animation frames as a flat short array, eight shorts per frame, plus the image that the
 * frames are cut from. Every accessor finds a frame's block by shifting the index left three bits,
 * so frame 2 starts at element 16. paint adds the frame's offset to the requested position. It
 * then draws either the plain source rectangle or, for clipped or flagged sprites, the source
 * together with the frame size and the target area.
 */
public final class AnimationFrames extends TileAccessor {
    public short[] frameData;
    public ImageResource sprites;

    public final void load(SaveReader access) {
        // The frame table is read before the image, so the two reads follow the order in which the
        // values appear in the reader.
        frameData = ShortArrays.toShortArray(access.readValue((byte) 12, false, false));
        sprites = ImageResource.cast(access.readValue((byte) -20, true, false));
    }

    public static AnimationFrames asAnimationFrames(Object value) {
        return (AnimationFrames) value;
    }

    public final short getWidth(int index) {
        // Width is the seventh short of a block, so frame 2 reads element 22.
        return frameData[(index << 3) + 6];
    }

    public final short getHeight(int index) {
        return frameData[(index << 3) + 7];
    }

    public final short frameOffsetX(int index) {
        return frameData[(index << 3) + 4];
    }

    public final short frameOffsetY(int index) {
        return frameData[(index << 3) + 5];
    }

    public final short frameLeft(int index) {
        return frameData[(index << 3) + 0];
    }

    public final short frameTop(int index) {
        return frameData[(index << 3) + 1];
    }

    public final short sourceWidth(int index) {
        return frameData[(index << 3) + 2];
    }

    public final short sourceHeight(int index) {
        return frameData[(index << 3) + 3];
    }

    public final int size() {
        return ShortArrays.unitCount(frameData);
    }

    public final void paint(int index, Sprite canvas, short left, short top, short width, short height, boolean clipped, boolean flagged) {
        // Each frame takes eight shorts: source rectangle, offset, then size.
        int base = index << 3;
        short[] data = this.frameData;
        short drawX = (short) (left + data[base + 4]);
        short drawY = (short) (top + data[base + 5]);

        // Unclipped, unflagged sprites only need the source rectangle drawn at the offset
        // position.
        if (!clipped && !flagged) {
            canvas.paintRect(sprites, drawX, drawY, data[base + 0], data[base + 1], data[base + 2], data[base + 3]);
            return;
        }

        // drawX - left and drawY - top give back the frame offset, so paintArea gets the frame
        // size, offset, source rectangle and target area as separate values.
        canvas.paintArea(sprites, data[base + 6], data[base + 7], (short) (drawX - left), (short) (drawY - top), data[base + 0], data[base + 1], data[base + 2],
                data[base + 3], left, top, width, height);
    }

    public final void paintAt(int index, Sprite canvas, short x, short y) {
        // With both flags false, paint always takes the plain-rectangle path, so the zero width
        // and height are never read.
        paint(index, canvas, x, y, (short) 0, (short) 0, false, false);
    }
}
