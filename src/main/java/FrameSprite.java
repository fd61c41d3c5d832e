/**
 * Draws one frame of a TileAccessor and sizes itself to that frame unless it is set to fit its
 * width or height. setFrame is the single point that stores the index and resizes the sprite, and
 * setFrames, readFrom and event 7 all go through it. The fit flags are also passed to the
 * accessor's paint as its clipped and flagged switches.
 */
public final class FrameSprite extends DrawableItem {
    public int frameIndex;
    public int[] frameBuffer = new int[1];
    public TileAccessor frames;

    public final void onEvent(int eventType, boolean isSecondPass, PositionedNode node) {
        if (eventType == 7) {
            // Event 7 runs in two passes: the first writes the current index into the node, and
            // the second copies one int back out and applies it as the new frame.
            if (isSecondPass) {
                int[] buffer = this.frameBuffer;
                node.copyTo(buffer, 1);
                setFrame(buffer[0]);
                return;
            }
            node.copyFrom(new int[]{frameIndex}, 1);
            return;
        }

        super.onEvent(eventType, isSecondPass, node);
    }

    public final void refresh() {
        TileAccessor frames = this.frames;
        int index = this.frameIndex;
        // Unlike setFrame, this ignores the fit flags and always takes the frame's own size.
        setSize(frames.getWidth(index), this.frames.getHeight(index));
    }

    public static FrameSprite asFrameSprite(Object value) {
        return (FrameSprite) value;
    }

    public final void setFrames(TileAccessor frames) {
        this.frames = frames;
        setFrame(frameIndex);
    }

    public final void setFrame(int frame) {
        TileAccessor frames = this.frames;
        if (frames != null) {
            // The index wraps around the frame count, so frame 7 of a 6-frame set becomes 1; an
            // accessor with zero frames would throw ArithmeticException here.
            int index = frame % frames.size();
            this.frameIndex = index;
            short newWidth = frames.getWidth(index);
            short newHeight = frames.getHeight(index);

            // A fitted axis keeps the sprite's current extent in place of the frame's size.
            if (fitWidth) {
                newWidth = width;
            }

            if (fitHeight) {
                newHeight = height;
            }

            setSize(newWidth, newHeight);
        }
    }

    public final void paint(Sprite canvas) {
        if (frames == null) {
            return;
        }

        frames.paint(frameIndex, canvas, left, top, width, height, fitWidth, fitHeight);
    }

    public final void readFrom(SaveReader reader) {
        // The item is cleared before the base read, and the stored index is applied through
        // setFrame so the size matches the loaded frames.
        item = null;
        super.readFrom(reader);
        frames = TileAccessor.cast(reader.readValue((byte) -56, true, false));
        frameIndex = reader.readInt();
        setFrame(frameIndex);
    }
}
