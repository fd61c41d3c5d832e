/**
 * Paints either a two-colour frame or a box built from up to nine image pieces of an
 * AnimationFrames source. setColors and setSource each call reset first, so only one mode is set
 * through them. In paint, colours win whenever outerColor is set; otherwise frameSource must be
 * present. In image mode frames 0 to 2 form the top row, 3 and 4 the side columns, 5 to 7 the
 * bottom row and 8 the centre. Corners are drawn once and edges are tiled. When the node is
 * smaller than its corners, corner sizes are cut and source offsets shifted so each corner keeps
 * its outer edge.
 */
public class FramedSprite extends SceneNode {

    public short[] innerColor;
    public short[] outerColor;
    public int insetX;
    public int insetY;
    public AnimationFrames frameSource;

    /**
     * insetX and insetY set the border thickness in colour mode: the inner fill is pulled in by
     * them on each side.
     */
    public final void setColors(short[] inner, short[] outer, int x, int y) {
        reset();
        innerColor = ShortVec3.cloneVec(inner);
        outerColor = ShortVec3.cloneVec(outer);
        insetX = x;
        insetY = y;
    }

    public final void setSource(AnimationFrames source) {
        reset();
        attachSource(source);
    }

    public final void paint(Sprite sprite) {
        short left = this.left;
        short top = this.top;
        short width = this.width;
        short height = this.height;
        if (outerColor != null) {
            sprite.fillRect(left, top, width, height,
                    ShortVec3.getX(outerColor), ShortVec3.getY(outerColor), ShortVec3.getZ(outerColor));
            // The inner size shrinks by twice each inset. Example: a 40x20 node with insets 2 and
            // 3 gets a 36x14 inner rectangle at (left+2, top+3).
            sprite.fillRect((short) (left + insetX), (short) (top + insetY), (short) (width - 2 * insetX),
                    (short) (height - 2 * insetY), ShortVec3.getX(innerColor), ShortVec3.getY(innerColor),
                    ShortVec3.getZ(innerColor));
            super.paint(sprite);
            return;
        }
        int count = frameSource.size();
        AnimationFrames frames = frameSource;
        ImageResource imageSlice = frames.sprites;
        short insetLeft = frames.frameOffsetX(0);
        short insetTop = frames.frameOffsetY(0);
        short midInsetLeft = 0;
        short bottomInsetLeft = 0;
        // With three or fewer frames only the top row is drawn, and all middle and bottom values
        // stay 0.
        if (count > 3) {
            midInsetLeft = frames.frameOffsetX(3);
            bottomInsetLeft = frames.frameOffsetX(5);
        }
        short topHeight = frames.sourceHeight(0);
        short topTileHeight = frames.sourceHeight(1);
        short leftWidth = frames.sourceWidth(0);
        short rightWidth = frames.sourceWidth(2);
        // This is the empty space to the right of trimmed frame 2 inside its full frame width. It
        // is reused as the margin of the middle and bottom right pieces.
        int rightMargin = frames.getWidth(2) - frames.frameOffsetX(2) - rightWidth;
        short midLeftWidth = 0;
        short midRightWidth = 0;
        short bottomLeftWidth = 0;
        short bottomRightWidth = 0;
        int topH = topHeight;
        int topTileH = topTileHeight;
        short bottomHeight = 0;
        short bottomTileHeight = 0;
        int bottomRightMargin = 0;
        int bottomMargin = 0;
        int midRightMargin = 0;
        if (count > 3) {
            bottomHeight = frames.sourceHeight(5);
            bottomTileHeight = frames.sourceHeight(6);
            midLeftWidth = frames.sourceWidth(3);
            midRightWidth = frames.sourceWidth(4);
            bottomLeftWidth = frames.sourceWidth(5);
            bottomRightWidth = frames.sourceWidth(7);
            midRightMargin = rightMargin;
            bottomRightMargin = rightMargin;
            // This is the empty space below trimmed frame 5. It is taken off the middle height and
            // the bottom tile position.
            bottomMargin = frames.getHeight(5) - frames.frameOffsetY(5) - bottomHeight;
        }
        int bottomH = bottomHeight;
        int bottomTileH = bottomTileHeight;
        // Shrink the top and bottom rows when they do not fit the height
        if (count > 3 && height < topHeight + bottomHeight) {
            int halfHeight = height / 2;
            // Example: height 20 with top 16 and bottom 12 splits into 10 and 10. With top 6 and
            // bottom 18, the top keeps 6 and the bottom gets 14.
            if (topHeight < halfHeight) {
                bottomH = height - topHeight;
            } else if (bottomHeight < halfHeight) {
                topH = height - bottomHeight;
            } else {
                topH = halfHeight;
                bottomH = height - halfHeight;
            }
            // The tiled top and bottom strips are clamped to the cut row heights so they cannot
            // run past the corners.
            topTileH = MathUtil.min(topH, topTileHeight);
            bottomTileH = MathUtil.min(bottomH, bottomTileH);
        }
        int leftW = leftWidth;
        int rightW = rightWidth;
        int midLeftW = midLeftWidth;
        int bottomLeftW = bottomLeftWidth;
        int midRightW = midRightWidth;
        int bottomRightW = bottomRightWidth;
        // Shrink the left and right columns when they do not fit the width
        if (width < leftWidth + rightWidth) {
            // This is the same split as for the rows. Example: width 30 with left 20 and right 12
            // gives 15 each. The bottom corners take the cut widths directly, while the middle
            // columns are only clamped to them.
            int halfWidth = width / 2;
            if (leftWidth < halfWidth) {
                rightW = width - leftWidth;
            } else if (rightWidth < halfWidth) {
                leftW = width - rightWidth;
            } else {
                leftW = halfWidth;
                rightW = width - halfWidth;
            }
            midLeftW = MathUtil.min(leftW, midLeftW);
            midRightW = MathUtil.min(rightW, midRightW);
            bottomLeftW = leftW;
            bottomRightW = rightW;
        }
        int topTileX = left + leftW + insetLeft;
        int midHeight = height - topH - insetTop - bottomH - bottomMargin;
        int midWidth = width - midLeftW - midInsetLeft - midRightW - midRightMargin;
        int bottomTileWidth = width - bottomLeftW - bottomInsetLeft - bottomRightW - bottomRightMargin;
        int midY = top + insetTop + topH;
        sprite.paintRect(imageSlice, (short) (left + insetLeft), (short) (top + insetTop),
                frames.frameLeft(0), frames.frameTop(0), (short) leftW, (short) topH);
        short topTileDestX = (short) topTileX;
        short srcX1 = frames.frameLeft(1);
        short srcY1 = frames.frameTop(1);
        short srcW1 = frames.sourceWidth(1);
        short topTileY = (short) (top + frames.frameOffsetY(1));
        int topTileWidth = width - leftW - insetLeft - rightW - rightMargin;
        sprite.paintTiles(imageSlice, srcX1, srcY1, srcW1, topTileHeight, topTileDestX, topTileY,
                (short) topTileWidth, (short) topTileH);
        // Moving the source x by rightWidth - rightW drops pixels from the left of frame 2, so the
        // corner's right edge stays visible when it is narrowed.
        sprite.paintRect(imageSlice, (short) (topTileX + topTileWidth), (short) (top + frames.frameOffsetY(2)),
                (short) (frames.frameLeft(2) + rightWidth - rightW), frames.frameTop(2), (short) rightW, (short) topH);
        if (count > 3) {
            sprite.paintTiles(imageSlice, frames.frameLeft(3), frames.frameTop(3), midLeftWidth,
                    frames.sourceHeight(3), (short) (left + midInsetLeft), (short) midY, (short) midLeftW,
                    (short) midHeight);
            sprite.paintTiles(imageSlice, (short) (frames.frameLeft(4) + midRightWidth - midRightW), frames.frameTop(4),
                    midRightWidth, frames.sourceHeight(4), (short) (left + midInsetLeft + midLeftW + midWidth),
                    (short) midY, (short) midRightW, (short) midHeight);
            // Bottom pieces are cropped from the top by reading from frameTop + full height -
            // bottomH, which keeps their lower edge.
            sprite.paintRect(imageSlice, (short) (left + bottomInsetLeft), (short) (midY + midHeight),
                    frames.frameLeft(5), (short) (frames.frameTop(5) + bottomHeight - bottomH), (short) bottomLeftW,
                    (short) bottomH);
            sprite.paintTiles(imageSlice, frames.frameLeft(6), (short) (frames.frameTop(6) + bottomTileHeight - bottomTileH),
                    frames.sourceWidth(6), bottomTileHeight, (short) (left + bottomInsetLeft + bottomLeftW),
                    (short) (top + (height - bottomTileH) - bottomMargin), (short) bottomTileWidth, (short) bottomTileH);
            sprite.paintRect(imageSlice, (short) (left + bottomInsetLeft + bottomLeftW + bottomTileWidth),
                    (short) (midY + midHeight), (short) (frames.frameLeft(7) + bottomRightWidth - bottomRightW),
                    (short) (frames.frameTop(7) + frames.sourceHeight(7) - bottomH), (short) bottomRightW,
                    (short) bottomH);
            // Exactly eight frames means there is no centre image, so the centre is filled with
            // innerColor when one is set. A ninth frame is tiled over the centre instead.
            if (count >= 8) {
                short centerX = (short) (left + midLeftW + midInsetLeft);
                short centerY = (short) midY;
                short centerWidth = (short) midWidth;
                short centerHeight = (short) midHeight;
                if (count != 8) {
                    sprite.paintTiles(imageSlice, frames.frameLeft(8), frames.frameTop(8), frames.sourceWidth(8),
                            frames.sourceHeight(8), centerX, centerY, centerWidth, centerHeight);
                } else if (innerColor != null) {
                    sprite.fillRect(centerX, centerY, centerWidth, centerHeight,
                            ShortVec3.getX(innerColor), ShortVec3.getY(innerColor), ShortVec3.getZ(innerColor));
                }
            }
        }
        super.paint(sprite);
    }

    /**
     * Only the source is replaced and reset is not called, so any colours stay set and still take
     * priority in paint.
     */
    public final void attachSource(AnimationFrames source) {
        frameSource = source;
        invalidate();
    }

    /**
     * The existing colour arrays are written in place, so setColors must have run first; the
     * insets are replaced as well.
     */
    public final void updateColors(short[] inner, short[] outer, int x, int y) {
        insetX = x;
        insetY = y;
        ShortVec3.setX(ShortVec3.getX(inner), innerColor);
        ShortVec3.setY(ShortVec3.getY(inner), innerColor);
        ShortVec3.setZ(ShortVec3.getZ(inner), innerColor);
        ShortVec3.setX(ShortVec3.getX(outer), outerColor);
        ShortVec3.setY(ShortVec3.getY(outer), outerColor);
        ShortVec3.setZ(ShortVec3.getZ(outer), outerColor);
        invalidate();
    }

    /**
     * Both modes are cleared, so paint needs a new source or new colours before it runs again.
     */
    public final void reset() {
        frameSource = null;
        outerColor = null;
        innerColor = null;
    }
}
