/**
 * Measures and draws text using a glyph table and optional kerning pairs read from a SaveReader.
 * Each character first goes through mapChar and is then found by binary search among 8-short glyph
 * records, keyed by the code in each record's last short. Widths and pen positions come from the
 * spacing and advance shorts of the matching record in the AnimationFrames data. When the header's
 * mode byte exceeds 3, a kerning adjustment is added between adjacent characters.
 */
public final class GlyphMetrics extends MoveCommand {
    public short[] glyphTable;

    public byte[] header = null;

    public short pairCount;

    public int[][] pairs = null;

    /**
     * @return index of character, 65535 if not found
     */
    private int findIndex(short ch) {
        int minIndex = 0;
        // The search runs over record numbers, and record i spans shorts 8*i to 8*i+7, so records
        // must be ascending by the code at offset 7.
        int maxIndex = ShortArrays.unitCount(this.glyphTable) - 1;
        int key = ch & 65535;
        while (minIndex <= maxIndex) {
            int midIndex = minIndex + maxIndex >> 1;
            int midKey = this.glyphTable[(midIndex << 3) + 7] & 65535;
            if (key == midKey)
                return midIndex;
            if (key < midKey)
                maxIndex = midIndex - 1;
            else
                minIndex = midIndex + 1;
        }
        return 65535;
    }

    public final byte getKind() {
        return this.header[2];
    }

    private short mapChar(short ch, boolean last) {
        int code = ch & 65535;
        // Codes 10, 13, 29, 31 and 255 map to 0, which callers treat as nothing to draw. Codes 160
        // and 30 become a space, and 173 becomes '-' only as the final character, otherwise 0.
        if (code != 10 && code != 13 && code != 31 && code != 29 && code != 255) {
            if (code == 160 || code == 30)
                ch = 32;
            else if (code == 173)
                if (last)
                    ch = 45;
                else
                    ch = 0;
        } else
            ch = 0;
        return ch;
    }

    /**
     * @return index of the kerning pair, -1 if not found
     */
    private int findPairIndex(short first, short second) {
        // The first code goes in the high 16 bits and the second in the low 16: first 65 and
        // second 86 give 0x00410056. Pairs must be sorted by this key compared as a signed int.
        int key = second & 65535 | first << 16 & -65536;
        int minIndex = 0;
        int maxIndex = this.pairCount - 1;
        while (minIndex <= maxIndex) {
            int midIndex = minIndex + maxIndex >> 1;
            int midKey = KerningPair.getKey(this.pairs[midIndex]);
            if (key == midKey)
                return midIndex;
            if (key < midKey)
                maxIndex = midIndex - 1;
            else
                minIndex = midIndex + 1;
        }
        return -1;
    }

    private byte getMode() {
        return this.header[0];
    }

    public final int getExtra() {
        return this.header[15] + this.header[16];
    }

    public final byte getLineHeight() {
        return this.header[1];
    }

    public final void draw(AnimationFrames frames, Sprite canvas, ShortText text, short x, short y, int index, int count) {
        if (count == 0)
            return;
        // A negative count means through to the end of the text.
        if (count < 0)
            count = text.length() - index;
        int anchor = index;
        boolean first = true;
        // Kerning mode reads one character ahead, so each drawn glyph can be followed by the pair
        // adjustment toward the next one; the final character is drawn after the loop.
        if (getMode() > 3) {
            int next = index + 1;
            short raw = text.charAt(index);
            short current = mapChar(raw, count == 1);
            for (; count > 1; count--) {
                short previous = current;
                raw = text.charAt(next++);
                // count == 2 here means the character just read is the last of the span, so a soft
                // hyphen there is drawn as '-'.
                current = mapChar(raw, count == 2);
                if (previous != 0) {
                    int glyph = findIndex(previous);
                    if (glyph != 65535) {
                        x = drawGlyph(frames, canvas, glyph, x, y, first);
                        first = false;
                        int pairIndex = findPairIndex(previous, current);
                        if (pairIndex != -1)
                            x = (short) (x + KerningPair.getAdjust(this.pairs[pairIndex]));
                    }
                }
            }
            if (current != 0) {
                int glyph = findIndex(current);
                if (glyph != 65535)
                    drawGlyph(frames, canvas, glyph, x, y, first);
            }
        } else {
            // The do-while draws exactly count characters starting at index; count is at least 1
            // here.
            do {
                short ch = text.charAt(anchor++);
                ch = mapChar(ch, count == 1);
                if (ch != 0) {
                    int glyph = findIndex(ch);
                    if (glyph != 65535) {
                        x = drawGlyph(frames, canvas, glyph, x, y, first);
                        first = false;
                    }
                }
            } while (--count != 0);
        }
    }

    /**
     * @return text width
     */
    public final int textWidth(AnimationFrames frames, ShortText text, int index, int count, boolean exactEnd, boolean first) {
        int width = 0;
        if (count < 0)
            count = text.length() - index;
        if (count > 0) {
            short tail;
            // skip trailing characters that have no glyph
            do {
                // Trailing line feeds, 255 codes and characters without a glyph are dropped from
                // the count before measuring; this test uses the raw character, not mapChar's
                // result.
                tail = text.charAt(index + count - 1);
            } while ((tail == 255 || tail == 10 || this.findIndex(tail) == 65535) && --count > 0);
            short current = text.charAt(index++);
            // Every character but the last is measured with last false; the last one gets last
            // true, so exactEnd can choose its other width.
            while (count-- > 1) {
                short last = current;
                current = text.charAt(index++);
                width += charWidth(frames, last, first, false, exactEnd);
                if (getMode() > 3) {
                    last = mapChar(last, false);
                    short next = mapChar(current, count == 1);
                    int pairIndex = findPairIndex(last, next);
                    if (pairIndex != -1)
                        width += (short) KerningPair.getAdjust(this.pairs[pairIndex]);
                }
                first = false;
            }
            width += charWidth(frames, current, first, true, exactEnd);
        }
        return width;
    }

    /**
     * @return width of a single character
     */
    public final int charWidth(AnimationFrames frames, short ch, boolean first, boolean last, boolean exactEnd) {
        short[] glyphs = frames.frameData;
        // Width comes from offset 6 of the record, or from offset 2 for the final character when
        // exactEnd is set; the spacing at offset 4 is added to every character but the first. With
        // offset 6 = 7 and offset 4 = 1, a middle character is 8 wide and a first one is 7.
        int index = this.findIndex(mapChar(ch, last));
        int width = 0;
        if (index != 65535) {
            index <<= 3;
            if (last && exactEnd)
                width = glyphs[index + 2];
            else
                width = glyphs[index + 6];
            if (!first)
                width += glyphs[index + 4];
        }
        return width;
    }

    public final MoveCommand read(SaveReader reader) {
        this.glyphTable = ShortArrays.toShortArray(reader.readValue((byte) 12, false, false));
        reader.readInt();
        this.header = reader.readBytes(17);
        // Kerning pairs follow the 17 header bytes only when the mode byte exceeds 3.
        if (getMode() > 3) {
            this.pairCount = reader.readShort();
            if (this.pairCount > 0)
                this.pairs = new int[this.pairCount][];
            for (int i = 0; i < this.pairCount; i++)
                this.pairs[i] = KerningPair.create(reader.readValue((byte) -88, false, false));
        }
        return this;
    }

    private short drawGlyph(AnimationFrames frames, Sprite canvas, int glyph, short x, short y, boolean first) {
        short[] glyphs = frames.frameData;
        int offset = glyph << 3;
        short advance = glyphs[offset + 6];
        short spacing = glyphs[offset + 4];
        // Only the first glyph is shifted left by its spacing, and the returned x lies past its
        // advance and spacing. With x 10, spacing 1, advance 6 and first set, the glyph is painted
        // at 9 and 16 is returned.
        if (first)
            x = (short) (x - spacing);
        frames.paint(glyph, canvas, x, y, advance, glyphs[offset + 7], false, false);
        x = (short) (x + advance + spacing);
        return x;
    }
}
