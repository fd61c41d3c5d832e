/**
 * Scene node that paints its children, optionally repeated as a grid along either axis, each
 * repeat spaced by the node's extent plus a gap. Gaps and tiling flags sit in one packed state int
 * that setState builds and the setWrap methods change; paint reads it to size the grid, and
 * paintCell shifts the sprite origin and clip for each tile before painting the visible children.
 */
public final class FlagSprite extends SceneNode {
    public int state;

    // Packs two 15-bit gaps and two tiling flags (bits 30 and 31) into one int.
    public final void setState(boolean wrapX, boolean wrapY, short gapX, short gapY) {
        int value = 0;

        if (wrapX) {
            value |= 0x40000000;
        }

        if (wrapY) {
            value |= 0x80000000;
        }

        // Gaps are OR'd in unmasked, so each must lie in 0..32767 or it spills into the next field
        // or the flag bits.
        value |= gapX;
        value |= (gapY << 15);
        this.state = value;
    }

    public final void refresh() {
        this.stopRepainting();
    }

    private short getGapX() {
        return (short) (this.state & 0x7FFF);
    }

    private short getGapY() {
        return (short) ((this.state >> 15) & 0x7FFF);
    }

    private boolean isWrapX() {
        return (this.state & 0x40000000) != 0;
    }

    private boolean isWrapY() {
        return (this.state & 0x80000000) != 0;
    }

    public final void setWrapY(boolean wrap) {
        if (wrap == this.isWrapY()) {
            return;
        }

        // The guard above turns this XOR into a set or clear, never a blind toggle.
        this.state ^= 0x80000000;
    }

    public final void setWrapX(boolean wrap) {
        if (wrap == this.isWrapX()) {
            return;
        }

        this.state ^= 0x40000000;
    }

    public final void paint(Sprite sprite) {
        short stepX = 0;
        int countX = 1;

        if (this.isWrapX()) {
            int extent = TimedEffect.computeExtent(this, 0);
            short start = ShortPair.first(extent);
            int end = ShortPair.second(extent);
            // Repeat distance is the extent length plus the gap and must be positive: an extent
            // from 0 to 40 with gap 10 gives span 50, so a width of 176 yields 2 + 176 / 50 = 5
            // tiles stepped 50 apart toward smaller coordinates.
            int span = end - start + this.getGapX();
            countX = 2 + (width / span);
            stepX = (short) -span;
        }

        short stepY = 0;
        int countY = 1;

        if (this.isWrapY()) {
            int extent = TimedEffect.computeExtent(this, 1);
            short start = ShortPair.first(extent);
            int end = ShortPair.second(extent);
            int span = end - start + this.getGapY();
            countY = 2 + (height / span);
            stepY = (short) -span;
        }

        short originCol = this.originX;
        short rowY = this.originY;

        // An axis without tiling keeps count 1 and step 0, so it paints once at the origin.
        for (int row = countY - 1; row >= 0; --row) {
            short colX = originCol;

            for (int col = countX - 1; col >= 0; --col) {
                this.paintCell(sprite, colX, rowY);
                colX += stepX;
            }

            rowY += stepY;
        }
    }

    private void paintCell(Sprite sprite, short x, short y) {
        // Shifting by the node's position minus the tile position draws the children at the tile;
        // the final moveBy undoes the shift.
        short dx = (short) (left - x);
        short dy = (short) (top - y);
        sprite.moveBy(dx, dy);

        if (this.clipChildren) {
            short clipX = sprite.getLocalX();
            short clipY = sprite.getLocalY();
            short clipW = sprite.getWidth();
            short clipH = sprite.getHeight();
            short left = x;
            short top = y;
            int right = x;
            int bottom = y;
            right += width;
            bottom += height;
            int clipRight = clipX + clipW;
            int clipBottom = clipY + clipH;

            // These tests intersect the tile rectangle with the sprite's current clip; children
            // paint only when the overlap is non-empty, and the clip is restored afterwards so
            // later tiles and siblings see the original bounds.
            if (clipX > x) {
                left = clipX;
            }

            if (clipY > y) {
                top = clipY;
            }

            if (clipRight < right) {
                right = clipRight;
            }

            if (clipBottom < bottom) {
                bottom = clipBottom;
            }

            short w = (short) (right - left);
            short h = (short) (bottom - top);

            if (w > 0 && h > 0) {
                sprite.setBoundsOffset(left, top, w, h);
                this.paintEachChild(sprite);
                sprite.setBoundsOffset(clipX, clipY, clipW, clipH);
            }
        } else {
            this.paintEachChild(sprite);
        }

        sprite.moveBy((short) -dx, (short) -dy);
    }

    private void paintEachChild(Sprite sprite) {
        short count = this.countChildren();

        for (int i = 0; i < count; ++i) {
            Widget child = this.getChild(i);

            if (child.visible) {
                child.paint(sprite);
            }
        }
    }

    private void stopRepainting() {
        this.unregister();
    }

    public final void onMessage(int time, int elapsed) {
        this.invalidate();
        super.onMessage(time, elapsed);
    }
}
