/**
 * Text widget that measures its ShortText with a font. It lays the text out as one line, or, when
 * wrapping, breaks it into lines that fit the widget width. relayout is the hub: setText,
 * setWrapping, setFont, readFrom and width changes reach it, and it fills lineWidths, lineOffsets
 * and lineCount, which paint passes to the Sprite renderer. breakLines does the splitting into an
 * IntList of three ints per line, and firstLine picks the first line drawn, clamped to the line
 * count.
 */
public final class ParagraphLayout extends Widget {

    public ShortText text;
    public ShapeRef font;
    public byte align = (byte) 0;
    /**
     * Starts at 1 and is reset to 1 whenever layout runs without wrapping.
     */
    public short lineCount;
    public short firstLine;
    public boolean wrapping;
    public short[] lineWidths;
    /**
     * Number of chars drawn in single-line mode. layoutLine may shorten it by dropping trailing
     * blanks.
     */
    public int length;
    /**
     * When set, layoutLine keeps trailing spaces and char 29 in the measured length.
     */
    public boolean keepTrailing;
    /**
     * Width the last wrapped layout used, so onBoundsChanged can skip rebreaking when the width is
     * unchanged.
     */
    public short lastWidth;
    /**
     * One packed entry per line, plus a closing entry after the last line.
     */
    public int[] lineOffsets;

    public static ParagraphLayout asParagraph(Object o) {
        return (ParagraphLayout) o;
    }

    public ParagraphLayout() {
        this.text = new ShortText();
        this.lineCount = (short) 1;
    }

    public ParagraphLayout(SceneNode node) {
        this.text = new ShortText();
        this.lineCount = (short) 1;
        setContainer(node);
    }

    private void assignText(ShortText text) {
        this.text = text;
        this.length = text.length();
        relayout();
        setFirstLine(0);
    }

    public final void setAlign(byte alignment) {
        if (this.align != alignment) {
            this.align = alignment;
            invalidate();
        }
    }

    /**
     * Turning wrapping off does not relayout, so the old line data stays, but paint only takes the
     * multi-line path while wrapping is on.
     */
    public final void setWrapping(boolean enabled) {
        if (enabled != this.wrapping) {
            this.wrapping = enabled;
            if (this.wrapping) {
                relayout();
            }
            invalidate();
        }
    }

    /**
     * A null font is stored without relayout or invalidate, and paint draws nothing until a font
     * is set.
     */
    public final void setFont(ShapeRef font) {
        if (this.font != font) {
            this.font = font;
            if (font == null) {
                return;
            }
            relayout();
            invalidate();
        }
    }

    private void setFirstLine(int line) {
        short clamped;
        if (line < 0) {
            clamped = (short) 0;
        } else if (line >= this.lineCount && this.lineCount > 0) {
            clamped = (short) (this.lineCount - 1);
        } else {
            clamped = (short) line;
        }
        this.firstLine = clamped;
        invalidate();
    }

    public final short getFontHeight() {
        return (short) this.font.getLineHeight();
    }

    private short lineWidthAt(int i) {
        return this.lineWidths[i];
    }

    /**
     * With no text, length becomes 0, and with no font nothing changes. Otherwise lineWidths
     * becomes a one-entry array holding the width of the first length chars.
     */
    private void layoutLine(boolean exactEnd) {
        ShortText text = this.text;
        int remaining = this.length;
        if (text == null || this.font == null) {
            if (text == null) {
                this.length = 0;
                return;
            }
            return;
        }
        // Drops trailing spaces and char 29, so "ab  " leaves length 2.
        if (!keepTrailing) {
            while (remaining > 0 && (text.charAt(remaining - 1) == ' ' || text.charAt(remaining - 1) == 29)) {
                remaining--;
            }
            this.length = remaining;
        }
        short lineWidth = (short) this.font.textWidth(text, 0, remaining, exactEnd);
        this.lineWidths = new short[]{lineWidth};
    }

    /**
     * Without wrapping, the text is a single line measured by layoutLine. With wrapping, a zero
     * width or a missing font leaves the previous layout untouched.
     */
    public void relayout() {
        if (!this.wrapping) {
            this.lineCount = (short) 1;
            layoutAll();
            return;
        }
        short width = this.width;
        ShapeRef font = this.font;
        if (width == 0 || font == null) {
            return;
        }
        IntList buf = new IntList(192, 192);
        int lines = breakLines(font, width, buf);
        // each entry packs the line start in the low 16 bits and the line end in the high 16 bits
        int[] offsets = new int[lines + 1];
        for (int i = 0; i <= lines; i++) {
            // Entry i == lines is the closing entry, and its end of -1 fills the whole high half
            // with ones.
            offsets[i] = (offsets[i] & -65536) | (((short) readStart(buf, i)) & 65535);
            int packed = (readEnd(buf, i) << 16) | (offsets[i] & 65535);
            offsets[i] = packed;
        }
        // Widths exist only for real lines, not for the closing entry.
        short[] widths = new short[lines];
        for (int line = 0; line < lines; line++) {
            widths[line] = (short) readWidth(buf, line);
        }
        this.lineOffsets = offsets;
        this.lineWidths = widths;
        this.lastWidth = width;
        this.lineCount = (short) lines;
        // Height is lines times the line height, minus the font height, plus font.getKind(). For
        // example, 3 lines of 12 with height 10 and kind 2 give 36 - 10 + 2 = 28.
        setSize(width, (short) (lines * getFontHeight() - getBaseline() + this.font.getKind()));
    }

    /**
     * Sets buf's size to the larger of its capacity and three slots per line. Callers pass line +
     * 1 so that slots for index line exist.
     */
    private static void ensureCapacity(IntList buf, int lines) {
        int size = buf.getCapacity();
        int needed = lines * 3;
        if (size <= needed) {
            size = needed;
        }
        buf.setSize(size);
    }

    private static int slotIndex(int line, byte field) {
        return (line * 3) + field;
    }

    private static int readStart(IntList buf, int line) {
        return buf.get(slotIndex(line, (byte) 0));
    }

    private static void writeStart(IntList buf, int line, int value) {
        buf.set(value, slotIndex(line, (byte) 0));
    }

    private static int readEnd(IntList buf, int line) {
        return buf.get(slotIndex(line, (byte) 1));
    }

    private static void writeEnd(IntList buf, int line, int value) {
        buf.set(value, slotIndex(line, (byte) 1));
    }

    private static int readWidth(IntList buf, int line) {
        return buf.get(slotIndex(line, (byte) 2));
    }

    private static void writeWidth(IntList buf, int line, int value) {
        buf.set(value, slotIndex(line, (byte) 2));
    }

    // Splits the text into lines no wider than maxWidth; every line gets a start, an end and a width slot in buf.
    private int breakLines(ShapeRef font, int maxWidth, IntList buf) {
        ShortText text = this.text;
        // Counts lines begun, so the open line is index line - 1.
        short line = 1;
        // 4 means no break candidate yet; a candidate only replaces one of the same or a higher state
        int state = 4;
        // Position of the current break candidate, or -1 when there is none. dropCount is the
        // number of chars ending there that are left off the line, and breakWidth is the line
        // width up to the candidate.
        short lastBreakPos = -1;
        int consumed = 0;
        int breakWidth = 0;
        boolean afterCr = false;
        short dropCount = 0;
        ensureCapacity(buf, 2);
        writeStart(buf, 0, 0);
        short pos = 0;
        short cur = text.charAt(0);
        int curCls = CharClass.flagsOf(cur);
        // An empty text yields one empty line from 0 to 0 with the next start at 1, so the method
        // returns 1.
        if (cur == 0) {
            writeEnd(buf, 0, 0);
            writeStart(buf, 1, 1);
            line = 2;
        }
        while (cur != 0) {
            short ch = cur;
            int kind = curCls;
            cur = text.charAt(pos + 1);
            curCls = CharClass.flagsOf(cur);
            boolean fits = true;
            // widthWith measures ch in its line-ending form. A char landing exactly on maxWidth
            // fits only if the next char's class has bit 8, while consumed adds the ordinary
            // width.
            int widthWith = consumed + font.charWidth(ch, consumed == 0, true);
            if (widthWith > maxWidth) {
                fits = false;
            } else if (widthWith == maxWidth) {
                fits = CharClass.hasBit8(curCls);
            }
            consumed += font.charWidth(ch, consumed == 0, false);
            boolean trimmed = false;
            // A CR directly followed by LF is skipped, and afterCr makes the LF drop 2 chars
            // instead of 1.
            if (ch == 13 && cur == 10) {
                afterCr = true;
            } else {
                // Chars with bit 16 force a break right here, and when they sit right after a
                // bit-8 candidate the dropped run grows.
                if (CharClass.hasBit16(kind)) {
                    short drop = (short) (1 + (afterCr ? 1 : 0));
                    if (state == 1 && lastBreakPos == pos - drop) {
                        dropCount += drop;
                    } else {
                        dropCount = drop;
                    }
                    state = 0;
                    trimmed = true;
                } else if (state >= 1 && CharClass.hasBit8(kind)) {
                    // a soft hyphen (173) is a break point only while it still fits
                    if (ch != 173 || fits) {
                        // A soft hyphen adds nothing to the drop, so it stays at the line end.
                        // Other bit-8 chars right after the previous candidate extend the run, so
                        // two spaces in a row drop 2.
                        int add = 1;
                        if (ch == 173) {
                            add = 0;
                        }
                        if (state == 1 && lastBreakPos == pos - 1) {
                            dropCount += add;
                        } else {
                            dropCount = (short) add;
                        }
                        state = 1;
                        trimmed = true;
                    }
                } else if (state >= 3 && CharClass.hasBit32(kind)) {
                    // A bit-32 char becomes a candidate only when none better exists, and it drops
                    // itself.
                    state = 3;
                    dropCount = 1;
                    trimmed = true;
                }
                if (fits) {
                    // Between a bit-4 char and a following bit-2 char, the line may break with
                    // nothing dropped, keeping ch on this line.
                    if (state >= 2 && CharClass.hasBit4(kind) && CharClass.hasBit2(curCls)) {
                        state = 2;
                        dropCount = 0;
                        trimmed = true;
                    }
                    // Reaching the terminator closes the last line as a forced break.
                    if (state != 0 && cur == 0) {
                        state = 0;
                        if (!trimmed) {
                            dropCount = 0;
                        }
                        trimmed = true;
                    }
                } else if (state == 4) {
                    // On overflow with no candidate, the line breaks before ch, so breakWidth
                    // leaves out ch's width.
                    lastBreakPos = (short) (pos - 1);
                    breakWidth = consumed - font.charWidth(ch, consumed == 0, false);
                }
                if (trimmed) {
                    lastBreakPos = pos;
                    breakWidth = consumed;
                }
                if (state == 0 || !fits) {
                    // pos moves to the candidate and the loop walks lastBreakPos back over the
                    // dropped chars, taking off their widths. In "ab cd" with the space as
                    // candidate at 2, the line ends at 1 and the next starts at 3.
                    pos = lastBreakPos;
                    short breakChar = text.charAt(lastBreakPos);
                    while (pos - dropCount < lastBreakPos) {
                        breakWidth = breakWidth - font.charWidth(breakChar, breakWidth == 0, false);
                        lastBreakPos--;
                        if (lastBreakPos >= 0) {
                            breakChar = text.charAt(lastBreakPos);
                        }
                    }
                    // When more than the line's first char remains, the last kept char is
                    // remeasured in its line-ending form.
                    if (lastBreakPos > readStart(buf, line - 1)) {
                        int reduced = breakWidth - font.charWidth(breakChar, breakWidth == 0, false);
                        breakWidth = reduced + font.charWidth(breakChar, reduced == 0, true);
                    }
                    ensureCapacity(buf, line + 1);
                    writeWidth(buf, line - 1, breakWidth);
                    writeEnd(buf, line - 1, lastBreakPos);
                    writeStart(buf, line, pos + 1);
                    line++;
                    // Resumes with the char after pos, and the pos++ below makes it the current
                    // position.
                    cur = text.charAt(pos + 1);
                    curCls = CharClass.flagsOf(cur);
                    lastBreakPos = -1;
                    consumed = 0;
                    afterCr = false;
                    state = 4;
                    dropCount = 0;
                }
            }
            pos++;
        }
        // The closing entry holds the position after the last char and an end of -1. It is not
        // counted, so the return value is the number of real lines.
        ensureCapacity(buf, line + 1);
        writeStart(buf, line, pos);
        writeEnd(buf, line, -1);
        return line - 1;
    }

    public final void setText(ShortText text) {
        assignText(text);
    }

    public final short firstLineWidth() {
        return lineWidthAt(0);
    }

    private void layoutAll() {
        layoutLine(true);
    }

    private int getBaseline() {
        return this.font.getHeight();
    }

    /**
     * Empty text or a missing font draws nothing. Otherwise, the first length chars are drawn with
     * the first line width unless wrapping produced more than one line.
     */
    public final void paint(Sprite g) {
        ShortText text = this.text;
        ShapeRef font = this.font;
        if (!text.isEmpty() && font != null) {
            if (this.wrapping && this.lineCount > 1) {
                g.renderRows(text, this.lineOffsets, this.lineCount, this.left, this.top, this.width, this.height, this.firstLine, font, this.align, this.lineWidths);
            } else {
                g.renderEntry(text, this.left, this.top, this.width, this.height, font, this.align, 0, this.length, this.lineWidths[0]);
            }
        }
    }

    /**
     * Stream order is text, font, alignment, a short, then the wrapping flag, and layout runs
     * after all of them are read.
     */
    public final void readFrom(SaveReader reader) {
        super.readFrom(reader);
        this.text = ShortText.asShortText(reader.readValue((byte) 6, false, false));
        this.length = this.text.length();
        this.font = ShapeRef.cast(reader.readValue((byte) 20, false, false));
        this.align = reader.readByteSafe();
        reader.readShort();
        this.wrapping = reader.readBoolean();
        relayout();
    }

    public final void onLayoutChanged() {
        if (this.visible && this.wrapping) {
            invalidate();
        }
        super.onLayoutChanged();
    }

    public final void onBoundsChanged() {
        // Only a width change since the last wrapped layout rebreaks the lines. Height changes,
        // and text that is not wrapped, do nothing here.
        if (this.wrapping && this.lastWidth != this.width) {
            relayout();
        }
    }
}
