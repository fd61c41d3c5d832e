/**
 * Tracks up to three dirty rectangles in screen space and repaints them through a clip rectangle
 * held in left, top, width and height. addDirtyArea maps a widget to screen coordinates and passes
 * it to insertRect, which merges it into an entry or stores it apart. paintDirtyAreas merges
 * entries further, then for each one narrows the clip with advance, asks the current game to paint
 * through this object, and restores the clip. The drawing methods add offsetX and offsetY to their
 * coordinates and cut output to the clip unless clipping is set.
 */
public abstract class Sprite
{

	/**
	 * Area of each entry, kept equal to its width times height by every method that writes an
	 * entry, so merge tests can compare areas directly.
	 */
	public int[] areas;

	/**
	 * Translation added to the coordinates the drawing methods receive.
	 */
	public short offsetX;
	public short offsetY;

	/**
	 * When true, paintRect skips its own clipping; renderEntry, renderRows and paintArea set it
	 * around output already checked against the clip and clear it afterwards.
	 */
	public boolean clipping;

	/**
	 * When false, paintDirtyAreas discards the entries and repaints the whole extent given by
	 * elements.
	 */
	public boolean initialized;
	public int[] elements;

	/**
	 * Most extra area, beyond the two areas summed, that a merge may add; the constructor sets it
	 * to the X part of the vector.
	 */
	public int tolerance;
	public short left;
	public short height;
	
	public short[] heights;
	/**
	 * Index of the next entry advance reads; resetCursor sets it to 0 before a paint pass.
	 */
	public int cursor;
	public int count;
	public short top;
	public short[] rectX = new short[3];
	public short[] rectY = new short[3];
	public short[] widths = new short[3];
	public short width;
	public short[] area;


	public final short getHeight()
	{
		return height;
	}


	public final void setBoundsOffset(short left, short top, short width, short height)
	{
		setBounds((short)(left + offsetX),(short) (top + offsetY), width, height);
	}


	public final void setBounds(short left, short top, short width, short height)
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}


	public final void resetCursor()
	{
		cursor = 0;
	}


	public final void reset()
	{
		cursor = -1;
		clearEntries();
	}


	public final void paintDirtyAreas()
	{
		if (!this.initialized) {
			clearEntries();
			insertRect((short) 0, (short) 0, (short) IntVec3Utils.getX(this.elements), (short) IntVec3Utils.getY(this.elements));
		}

		int[] rectAreas = areas;

		// Pairwise merge: any pair whose union wastes no more than tolerance goes into slot i and
		// later entries shift down; (0,0,10,10) and (10,0,10,10) unite to 20 by 10, area 200,
		// equal to their sum, so they merge at any non-negative tolerance.
		for (int i = 0; i < count - 1; i++) {
			short xi = rectX[i];
			short yi = rectY[i];
			short wi = widths[i];
			short hi = heights[i];

			for (int j = i + 1; j < count; j++) {
				short xj = rectX[j];
				short yj = rectY[j];
				short wj = widths[j];
				short hj = heights[j];

				short x = MathUtil.min(xi, xj);
				short y = MathUtil.min(yi, yj);
				short w = (short) (MathUtil.max((short)(xi + wi), (short)(xj + wj)) - x);
				short h = (short) (MathUtil.max((short)(yi + hi), (short)(yj + hj)) - y);
				int area = w * h;

				// merge the pair when the union wastes no more than the tolerance
				if ((area - (this.areas[i] + this.areas[j])) <= tolerance) {
					this.rectX[i] = x;
					this.rectY[i] = y;
					this.widths[i] = w;
					this.heights[i] = h;
					rectAreas[i] = area;

					for (int k = j + 1; k < count; k++) {
						this.rectX[k - 1] = this.rectX[k];
						this.rectY[k - 1] = this.rectY[k];
						this.widths[k - 1] = this.widths[k];
						this.heights[k - 1] = this.heights[k];
						rectAreas[k - 1] = rectAreas[k];
					}

					// Slot i now holds the union and slot j the next entry, so i's values are
					// reloaded and j steps back to test that entry against the grown union.
					xi = this.rectX[i];
					yi = this.rectY[i];
					wi = this.widths[i];
					hi = this.heights[i];
					count--;
					j--;
				}
			}
		}

		short prevLeft, prevTop, prevWidth, prevHeight;

		// Each entry is painted with the clip narrowed to it, and the saved clip is restored after
		// every entry so the next intersection starts from the full clip.
		resetCursor();
		prevLeft = left;
		prevTop = top;
		prevWidth = width;
		prevHeight = height;

		while (advance()) {
			// An entry lying outside the clip leaves a zero or negative size and is not painted.
			if (width <= 0 || height <= 0) {
				setBounds(prevLeft, prevTop, prevWidth, prevHeight);
			} else {
				Game.current().paint(this);
				setBounds(prevLeft, prevTop, prevWidth, prevHeight);
			}
		}

		reset();
	}


	public final void insertRect(short x, short y, short w, short h)
	{
		/* an empty rectangle adds nothing */
		if (w <= 0 || h <= 0) {
			return;
		}

		/* Smallest union found so far: either the new rectangle with one
		 * entry, or (when all slots are full) two existing entries. */
		boolean replacePair = false;
		short bestX = 0;
		short bestY = 0;
		short bestW = 0;
		short bestH = 0;
		int bestArea = 2000000;
		int bestIdx = 0;
		int pairIdx = 1;
		int newArea = w * h;
		int[] rectAreas = this.areas;
		int cnt = count;

		for (int i = 0; i < cnt; i++) {
			short ex = rectX[i];
			short ey = rectY[i];
			short ew = widths[i];
			short eh = heights[i];

			/* bounding-box union of the entry and the new rectangle */
			short uX = MathUtil.min(ex, x);
			short uY = MathUtil.min(ey, y);
			short uW = (short) (MathUtil.max((short)(ex + ew), (short)(x + w)) - uX);
			short uH = (short) (MathUtil.max((short)(ey + eh), (short)(y + h)) - uY);
			int unionArea = uW * uH;

			/* merge in place when the union wastes no more than the tolerance */
			if ((unionArea - (this.areas[i] + newArea)) <= tolerance) {
				rectX[i] = uX;
				rectY[i] = uY;
				widths[i] = uW;
				heights[i] = uH;
				rectAreas[i] = unionArea;
				return;
			}

			// Otherwise the entry whose union with the new rectangle is smallest is remembered as
			// a fallback for when no slot is free.
			if (unionArea < bestArea) {
				bestArea = unionArea;
				bestX = uX;
				bestY = uY;
				bestW = uW;
				bestH = uH;
				bestIdx = i;
			}
		}

		/* a free slot takes the rectangle as a new entry */
		if (cnt < 3) {
			rectX[cnt] = x;
			rectY[cnt] = y;
			widths[cnt] = w;
			heights[cnt] = h;
			rectAreas[cnt] = (w * h);
			count++;
			return;
		}

		/* All 3 slots are occupied: check whether joining two existing
		 * entries gives a smaller box than joining the new rectangle. */
		for (int i = 0; i < 2; i++) {
			for (int j = i + 1; j < 3; j++) {
				short aX = rectX[i];
				short aY = rectY[i];
				short aW = widths[i];
				short aH = heights[i];
				short bX = rectX[j];
				short bY = rectY[j];
				short bW2 = widths[j];
				short bH2 = heights[j];

				short mX = MathUtil.min(aX, bX);
				short mY = MathUtil.min(aY, bY);
				short mW = (short) (MathUtil.max((short)(aX + aW), (short)(bX + bW2)) - mX);
				short mH = (short) (MathUtil.max((short)(aY + aH), (short)(bY + bH2)) - mY);
				int pairArea = mW * mH;

				// Joining a pair wins only if strictly smaller; if the best union with the new
				// rectangle is 5000 and entries 0 and 2 unite to 3000, entry 0 becomes their union
				// and slot 2 takes the new rectangle.
				if (pairArea < bestArea) {
					replacePair = true;
					bestArea = pairArea;
					bestX = mX;
					bestY = mY;
					bestW = mW;
					bestH = mH;
					bestIdx = i;
					pairIdx = j;
				}
			}
		}

		/* store the chosen union */
		heights[bestIdx] = bestH;
		rectX[bestIdx] = bestX;
		rectY[bestIdx] = bestY;
		widths[bestIdx] = bestW;
		rectAreas[bestIdx] = bestArea;

		/* when two entries were joined, the freed slot takes the new rectangle */
		if (replacePair) {
			rectX[pairIdx] = x;
			rectY[pairIdx] = y;
			widths[pairIdx] = w;
			heights[pairIdx] = h;
			rectAreas[pairIdx] = (w * h);
		}
	}


	public final void addDirtyArea(Widget child)
	{
		short l = child.left;
		short t = child.top;
		short w = child.width;
		short h = child.height;

		SceneNode node = child.container;

		if (node != null) {
			Widget lastWidget = child;

			short ox = 0;
			short oy = 0;

			/* Walk up the container chain, accumulating each ancestor's
			 * position minus its origin; any hidden ancestor hides the child. */
			while (node != null) {
				if (!node.visible) {
					return;
				}

				// Adds each ancestor's position less its origin, giving the shift from the child's
				// local coordinates to screen coordinates.
				ox = (short) (ox + node.left - node.originX);
				oy = (short) (oy + node.top - node.originY);
				lastWidget = node;
				node = node.container;
			}

			/* only children attached to the root are drawn */
			if (Game.current() != lastWidget) {
				return;
			}

			short cLeft = (short) (l + ox);
			short cTop = (short) (t + oy);
			// Screen position of the direct container's box, the accumulated shift plus that
			// container's origin; only this container clips the child, not higher ancestors.
			short clipLeft = (short) (ox + child.container.originX);
			short clipTop = (short) (oy + child.container.originY);

			int clipRight = clipLeft + child.container.width;
			int cRight = cLeft + w;
			int clipBottom = clipTop + child.container.height;
			int cBottom = cTop + h;

			/* clip the child's rectangle against its container */
			if (clipLeft > cLeft) {
				cLeft = clipLeft;
			}

			if (clipTop > cTop) {
				cTop = clipTop;
			}

			if (clipRight < cRight) {
				cRight = clipRight;
			}

			if (clipBottom < cBottom) {
				cBottom = clipBottom;
			}

			// A child wholly outside its container yields a zero or negative size here, which
			// insertRect ignores.
			insertRect(cLeft, cTop, (short) (cRight - cLeft), (short) (cBottom - cTop));
			return;
		}

		// A widget with no container is added only when it is the current game itself, in its own
		// coordinates.
		if (child == Game.current()) {
			insertRect(l, t, w, h);
		}
	}


	public final boolean hasEntries()
	{
		return this.count > 0;
	}


	public final void clearEntries()
	{
		count = 0;
	}


	public final boolean advance()
	{
		// Intersects the clip with the entry at cursor and keeps the result as the new clip; clip
		// (0,0,176,208) and entry (10,20,50,30) give clip (10,20,50,30).
		if (this.cursor < count) {
			int cursor = this.cursor;
			short x = rectX[cursor];
			short y = rectY[cursor];
			int right = x + widths[cursor];
			int clipRight = left + width;
			int bottom = y + heights[cursor];
			int clipBottom = top + height;

			if (x > left) {
				left = x;
			}

			if (y > top) {
				top = y;
			}

			if (right < clipRight) {
				clipRight = right;
			}

			if (bottom < clipBottom) {
				clipBottom = bottom;
			}

			width = (short) (clipRight - left);
			height = (short) (clipBottom - top);
			this.cursor++;
			return true;
		}
			return false;
	}


	public Sprite(int[] vec) {
		this.heights = new short[3];
		this.areas = new int[3];
		this.cursor = -1;
		this.initialized = true;
		// The full extent comes from the X and Y of the copied vector; tolerance reuses X, so a
		// vector with X 176 lets a merge add up to 176 units of area.
		this.elements = IntVec3Utils.copy(vec);
		this.area = Rect.newRect((short) 0, (short) 0, (short) IntVec3Utils.getX(vec), (short) IntVec3Utils.getY(vec));
		this.tolerance = IntVec3Utils.getX(vec);
	}


	public static Sprite create(int[] vec){
		return new ClipPainter(vec);
	}


	public final void renderEntry (ShortText text, short x, short y, short w, short h, ShapeRef font, byte align, int start, int length, short lineWidth)
	{
		// A zero character at start draws nothing.
		if (text.charAt(start) != 0) {
			short absX = (short) (x + offsetX);
			short absY = (short) (y + offsetY);
			short left = this.left;
			short top = this.top;
			short width = this.width;
			short height = this.height;
			// A box wholly inside the clip is drawn with clipping on, so paintRect skips its own
			// clipping; a box missing the clip entirely is not drawn.
			if (Rect.contains(left, top, width, height, absX, absY, w, h)) {
				clipping = true;
			} else if (!Rect.intersects(left, top, width, height, absX, absY, w, h)) {
				return;
			}

			font.render(this, text, (short) (x + Alignment.offsetFor(align, w, lineWidth)), y, start, length);
			clipping = false;
		}
	}


	public final void renderRows(ShortText text, int[] lines, int lineCount, short x, short y, short w, short h, int firstLine,
		ShapeRef font, byte align, short[] lineWidths)
	{
		if (font != null) {
			int lineHeight = font.getLineHeight();
			// The first row is shorter than the rest by font.getKind(); later rows use the full
			// line height.
			int firstHeight = lineHeight - font.getKind();
			short absX = (short) (x + offsetX);
			short offsetY = this.offsetY;
			short absY = (short) (y + offsetY);

			// True when the text box lies within the clip horizontally.
			boolean inside = absX >= left && (short) (absX + w - 1) <= (short) (left + width - 1);

			short top = this.top;
			short bottom = (short) (this.top + height - 1);
			short textBottom = (short) (absY + h - 1);
			int hidden = top - absY;
			int line = firstLine;
			int visibleTop = absY;
			// skip the lines hidden above the clip
			if (hidden > 0) {
				visibleTop = absY + hidden;
				if (hidden > firstHeight) {
					// Skips whole rows hidden above the clip; with line height 12, first row 10
					// and 25 hidden, this gives firstLine + 1 + 15 / 12 = firstLine + 2, and the
					// new first row is a full 12.
					line = firstLine + 1 + (hidden - firstHeight) / lineHeight;
					firstHeight = lineHeight;
				}
			}

			if (line <= lineCount - 1) {
				short visibleBottom = textBottom;
				if (textBottom > bottom) {
					visibleBottom = bottom;
				}

				int skipped = (line - firstLine) * lineHeight;
				short rowY = (short) (absY - this.offsetY + skipped);
				int minY = visibleTop - offsetY;
				int maxY = visibleBottom - offsetY;
				int index = line;
				int rowTop = y + skipped;
				int rowBottom = rowTop + firstHeight;

				do {
					// rows lying wholly inside the clip are drawn unclipped
					clipping = inside && rowTop >= minY && rowBottom - 1 <= maxY;
					// Each entry packs the inclusive end index in the high 16 bits and the start
					// in the low 16, so (12 << 16) | 5 draws characters 5 to 12, length 8.
					int end = lines[index] >> 16;
					int begin = lines[index] & 0xffff;
					font.render(this, text, (short) (x + Alignment.offsetFor(align, w, lineWidths[index])), rowY, begin, end - begin + 1);
					rowY += lineHeight;
					index++;
					rowTop = rowBottom;
					rowBottom += lineHeight;
				} while (index < lineCount && rowTop <= maxY);

				clipping = false;
			}
		}
	}


	public abstract void fillRect(short x, short y, short w, short h, int red, int green, int blue);


	public final void paintRect(ImageResource image, short x, short y, short srcX, short srcY, short w, short h)
	{
		short baseX = (short) (x + offsetX);
		short baseY = (short) (y + offsetY);
		short leftX = baseX;
		short topY = baseY;
		short outW = w;
		short outH = h;

		// With clipping set the caller has already fitted the rectangle, so it is drawn as given.
		if (!clipping) {
			// Clip the rectangle to the current clip area
			short clipLeft = left;
			short clipTop = top;
			int clipRight = clipLeft + this.width;
			int baseRight = baseX + w;
			int clipBottom = clipTop + height;
			int baseBottom = baseY + h;

			// Find intersection
			if (clipLeft > baseX) {
				// Moving the left edge from 5 to a clip edge at 8 also shifts the source by 3
				// below, so the image stays aligned.
				leftX = clipLeft;
			}

			if (clipTop > baseY) {
				topY = clipTop;
			}

			if (clipRight < baseRight) {
				baseRight = clipRight;
			}

			if (clipBottom < baseBottom) {
				baseBottom = clipBottom;
			}

			// Calculate clipped dimensions
			outW = (short) (baseRight - leftX);
			outH = (short) (baseBottom - topY);
		}

		// Only paint if we have positive dimensions
		if (outW > 0 && outH > 0) {
			// Shift the source by the amount clipped away
			paintTile(image, leftX, topY, srcX + (leftX - baseX), srcY + (topY - baseY), outW, outH, (byte) 0);
		}
	}


	/**
	 * Paints the inner part (innerX, innerY, innerW, innerH) of each tileW x tileH cell
	 * of a pattern repeated across the destination rectangle, clipped to the current clip.
	 */
	public final void paintArea(ImageResource image, short tileW, short tileH, short innerX, short innerY, short srcX, short srcY, short innerW, short innerH, short destX, short destY, short destW, short destH)
	{
		short elemX = offsetX;
		short elemY = offsetY;
		short clipX = (short) (destX + elemX);
		short clipY = (short) (destY + elemY);

		// Intersect with the current clip area
		int validRight = left + width;
		int clipRight = clipX + destW;
		int validBottom = top + height;
		int clipBottom = clipY + destH;

		if (left > clipX) clipX = left;
		if (top > clipY) clipY = top;
		if (validRight < clipRight) clipRight = validRight;
		if (validBottom < clipBottom) clipBottom = validBottom;

		short clipW = (short) (clipRight - clipX);
		short clipH = (short) (clipBottom - clipY);

		if (clipW <= 0 || clipH <= 0) {
			return;
		}

		// Back to coordinates without this element's offset
		int gridStartX = clipX - elemX;
		int gridEndX = gridStartX + clipW;
		int gridStartY = clipY - elemY;
		int gridEndY = gridStartY + clipH;

		// Each pass covers the rest of one pattern row
		int rowIdx = gridStartY;
		while (rowIdx < gridEndY) {
			// rowMod is the offset within the current pattern row; a pass runs from there to the
			// tile end or the clip bottom, and only the part overlapping the inner band is drawn.
			int rowMod = (rowIdx - destY) % tileH;
			int rowEnd = MathUtil.min(tileH, gridEndY - rowIdx + rowMod);
			int rowSpan = rowEnd - rowMod;
			int skipY = MathUtil.max(0, innerY - rowMod);
			int shiftY = MathUtil.max(0, rowMod - innerY);
			int partH = MathUtil.max(0, MathUtil.min(innerH, rowEnd - innerY) - shiftY);

			// Each pass covers the rest of one pattern column
			int colIdx = gridStartX;
			while (colIdx < gridEndX) {
				// For tileW 16, innerX 2 and innerW 12: at colMod 0 this draws 12 columns starting
				// 2 in; at colMod 5 it draws 9 columns from the source shifted by 3.
				int colMod = (colIdx - destX) % tileW;
				int colEnd = MathUtil.min(tileW, gridEndX - colIdx + colMod);
				int colSpan = colEnd - colMod;
				int skipX = MathUtil.max(0, innerX - colMod);
				int shiftX = MathUtil.max(0, colMod - innerX);
				int partW = MathUtil.max(0, MathUtil.min(innerW, colEnd - innerX) - shiftX);

				// Already clipped above
				clipping = true;

				paintRect(image, (short) (colIdx + skipX), (short) (rowIdx + skipY),
					(short) (srcX + shiftX), (short) (srcY + shiftY),
					(short) partW, (short) partH);

				colIdx += colSpan;
			}

			rowIdx += rowSpan;
		}

		clipping = false;
	}


	public final void paintTiles(ImageResource image, short srcX, short srcY, short tileW, short tileH, short destX, short destY, short destW, short destH){
		// The inner part equals the whole tile, so the pattern repeats without gaps.
		paintArea(image, tileW, tileH, (short)0, (short)0, srcX, srcY, tileW, tileH, destX, destY, destW, destH);
	}


	public abstract void paintTile(ImageResource image, int dstX, int dstY, int srcX, int srcY, int tileW, int tileH, byte flipMode);


	public final void moveBy(short dx, short dy)
	{
		Init.ensure();
		// Shifts add to any earlier ones and wrap on short overflow.
		this.offsetX = (short) (this.offsetX + dx);
		this.offsetY = (short) (this.offsetY + dy);
	}



	public final short getLocalX()
	{
		return (short) (this.left - this.offsetX);
	}

	public final short getLocalY()
	{
		return (short) (this.top - this.offsetY);
	}
	public final short getWidth()
	{
		return this.width;
	}
}
