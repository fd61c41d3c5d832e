/**
 * Mutable text stored as an array of 16-bit chars ending in a 0 terminator, with the array length
 * serving as capacity. The editing methods work in place, and ensureCapacity grows the array in
 * steps of 16. Constructors and set copy into a fresh array of exactly length + 1. shiftDown,
 * insert and isEmpty rely on the terminator.
 */
public final class ShortText {
    public short[] chars;

    /**
     * Skips space, tab, newline and carriage return from both ends and replaces the content only
     * if something was cut. An all-blank text of length 3 ends with start 3, giving substring(3,
     * 0), which returns an empty text.
     */
    public final void trim() {
        int len = length();
        int start = 0;
        int end = len - 1;
        while (start < len) {
            short c = charAt(start);
            if (c != 32 && c != '\t' && c != '\n' && c != '\r') {
                break;
            }
            start++;
        }
        while (end > start) {
            short c = charAt(end);
            if (c != 32 && c != '\t' && c != '\n' && c != '\r') {
                break;
            }
            end--;
        }
        // set copies the substring's chars into a new array of this object.
        if (start > 0 || end < len - 1) {
            ShortText trimmed = substring(start, (end - start) + 1);
            set(trimmed);
        }
    }

    public ShortText() {
        setChars(new short[]{0}, 0, 0);
    }

    /**
     * Copies each char count places to the left until the terminator itself has moved, so the text
     * shortens by count. This needs a zero at or after i + count.
     */
    private void shiftDown(int i, int count) {
        while (true) {
            this.chars[i] = this.chars[i + count];
            if (this.chars[i] != 0) {
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Indexes past the length are ignored. Inserting at 1 in "ab" moves the terminator from 2 to 3
     * and 'b' from 1 to 2.
     */
    public final void insert(int i, short c) {
        int oldLen = length();
        if (i > oldLen) {
            return;
        }
        ensureCapacity(oldLen + 1);
        int pos = oldLen + 1;
        while (pos > i) {
            this.chars[pos] = this.chars[pos - 1];
            pos--;
        }
        this.chars[i] = c;
    }

    public ShortText(int value) {
        initFrom(value);
    }

    private void setChar(int i, short c) {
        this.chars[i] = c;
    }

    /**
     * When other is shorter than len, its chars overwrite and the remaining len - otherLen old
     * chars are shifted out. Otherwise the first len chars overwrite and the rest are inserted one
     * at a time, growing the text by otherLen - len.
     */
    public final void replace(int i, ShortText other, int len) {
        int otherLen = other.length();
        if (otherLen < len) {
            int j = 0;
            while (j < otherLen) {
                setChar(i + j, other.charAt(j));
                j++;
            }
            shiftDown(i + otherLen, len - otherLen);
            return;
        }
        for (int k = 0; k < len; k++) {
            setChar(i + k, other.charAt(k));
        }
        for (int k = len; k < otherLen; k++) {
            insert(i + k, other.charAt(k));
        }
    }

    public final void readFrom(SaveReader src) {
        short len = src.readShort();
        this.chars = null;
        this.chars = src.readShorts(len);
    }

    /**
     * Copying from this object's own array returns early, so set(this) leaves the text unchanged.
     */
    private void setChars(short[] src, int off, int charCount) {
        if (this.chars == src) {
            return;
        }
        this.chars = null;
        this.chars = new short[charCount + 1];
        ShortStrings.copyCount(this.chars, src, 0, off, charCount);
        this.chars[getCapacity() - 1] = 0;
    }

    /**
     * Rounds the needed size (capacity plus the terminator) up to the smallest multiple of 16
     * above it: capacity 20 needs 21, and ((21 >> 4) + 1) << 4 = 32.
     */
    private void ensureCapacity(int capacity) {
        if (capacity + 1 > getCapacity()) {
            short[] old = this.chars;
            int newCap = ((((capacity + 1) >> 4) + 1) << 4);
            this.chars = new short[newCap];
            ShortStrings.copyTerminated(this.chars, old);
        }
    }

    private int getCapacity() {
        return this.chars.length;
    }

    public final void removeAt(int i) {
        shiftDown(i, 1);
    }

    public static ShortText[] createArray(int size) {
        ShortText[] arr = new ShortText[size];
        int i = 0;
        while (i < size) {
            arr[i] = new ShortText();
            i++;
        }
        return arr;
    }

    public final boolean equals(Object o) {
        if (o instanceof ShortText) {
            return contentEquals((ShortText) o);
        }
        return false;
    }

    public static ShortText asShortText(Object o) {
        return (ShortText) o;
    }

    public ShortText(ShortText text) {
        setChars(text.chars, 0, text.length());
    }

    public ShortText(ShortText text, int start, int len) {
        setChars(text.chars, start, len);
    }

    public ShortText(short[] s) {
        setChars(s, 0, ShortStrings.lengthOf(s));
    }

    public ShortText(byte value) {
        initFrom(value);
    }

    public ShortText(short value) {
        initFrom(value);
    }

    public static ShortText ofChar(short c) {
        return ShortStrings.ofArray(new short[]{c, 0});
    }

    public final ShortText set(ShortText other) {
        setChars(other.chars, 0, other.length());
        return this;
    }

    public final ShortText appendChars(ShortText other) {
        return appendArray(other.chars);
    }

    /**
     * Appending this object's own array is a no-op. Copying srcLen + 1 entries brings the source
     * terminator along.
     */
    private ShortText appendArray(short[] src) {
        if (this.chars == src) {
            return this;
        }
        int len = length();
        int srcLen = ShortStrings.lengthOf(src);
        ensureCapacity(len + srcLen);
        ShortStrings.copyCount(this.chars, src, len, 0, srcLen + 1);
        return this;
    }

    /**
     * Builds the result from this text's chars first, so this text is left unchanged.
     */
    private ShortText copyAppended(short[] other) {
        ShortText result = new ShortText(this.chars);
        result.appendArray(other);
        return result;
    }

    public final ShortText plus(ShortText other) {
        return copyAppended(other.chars);
    }

    /**
     * Unequal lengths fail at once, then the chars are compared pairwise.
     */
    public final boolean contentEquals(ShortText other) {
        int len = length();
        if (other.length() != len) {
            return false;
        }
        short[] otherChars = other.chars;
        for (int i = 0; i < len; i++) {
            if (this.chars[i] != otherChars[i]) {
                return false;
            }
        }
        return true;
    }

    public final short charAt(int index) {
        return this.chars[index];
    }

    public final int length() {
        return ShortStrings.lengthOf(this.chars);
    }

    public final boolean isEmpty() {
        return this.chars[0] == 0;
    }

    public final int indexOf(short c, int start) {
        int len = length();
        for (int i = start; i < len; i++) {
            if (this.chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private ShortText substring(int start, int len) {
        int total = length();
        if (start >= total) {
            return new ShortText();
        }
        int remaining = total - start;
        int sublen = (len < 0 || len > remaining) ? remaining : len;
        return new ShortText(this, start, sublen);
    }

    /**
     * writeInt returns a start position, and the chars from there to the end of the 16-entry
     * buffer become the text.
     */
    private void initFrom(int value) {
        short[] buf = new short[16];
        int pos = ShortStrings.writeInt(buf, value);
        setChars(buf, pos, 16 - pos);
    }

    /**
     * Only ASCII A to Z change, each moved up by 32, and all other chars stay as they are.
     */
    public final void toLowerCase() {
        int len = length();
        int i = 0;
        while (i < len) {
            short c = charAt(i);
            if (c >= 65 && c <= 90) {
                setChar(i, (short) (c - 65 + 97));
            }
            i++;
        }
    }
}
