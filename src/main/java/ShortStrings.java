/**
 * Converts between Java strings and zero-terminated short arrays wrapped in ShortText, and copies,
 * measures and formats such arrays; a 0 element ends the text in every helper.
 */
public final class ShortStrings {
    public static short[] toArray(ShortText text)
    { return text.chars; }

    public static ShortText ofArray(short[] str)
    { return new ShortText(str); }

    public static int writeUtf16(String str, byte[] buffer, int offset)
    {
        for(int i = 0; i < str.length(); ++i)
        {
            char value = str.charAt(i);
            // Each char becomes two bytes, high byte first. The returned offset is where the next
            // write goes, two bytes per char past the start.
            buffer[offset++] = (byte)(value >>> 8);
            buffer[offset++] = (byte)value;
        }
        return offset;
    }

    public static ShortText ofString(String str)
    {
        char[] chars = str.toCharArray();
        // One extra slot holds the 0 terminator.
        short[] buffer = new short[chars.length + 1];
        for(int i = 0; i < chars.length; ++i)
        { buffer[i] = (short)chars[i]; }
        buffer[buffer.length - 1] = 0;
        return new ShortText(buffer);
    }

    public static String toJavaString(ShortText text)
    { return new String(readChars(text, 0, text.length())); }

    private static char[] readChars(ShortText text, int index, int length)
    {
        char[] result = new char[length];
        for(int i = 0; i < length; ++i)
        { result[i] = (char)text.charAt(index++); }
        return result;
    }

    public static void copyCount(short[] destination, short[] source,
            int offset, int start, int count)
    {
        // Copying stops right after a 0, so at most count elements are written and an earlier
        // terminator ends the copy.
        for(int i = 0; i < count; ++i)
        {
            short c = source[start + i];
            destination[offset + i] = c;
            if(c == 0) return;
        }
    }

    public static void copyTerminated(short[] destination, short[] source)
    {
        short c;
        int i = 0;
        // The terminator itself is copied, so destination needs room for it.
        do
        {
            c = source[i];
            destination[i] = c;
            i++;
        }
        while(c != 0);
    }

    public static int lengthOf(short[] str)
    {
        int i = 0;
        while(str[i] != 0) i++;
        return i;
    }

    /**
     * Digits are written backwards from slot 14, with a 0 terminator in slot 15, and the start
     * index is returned. The buffer needs at least 16 slots. -42 fills slots 12 to 14 with '-',
     * '4' and '2' and returns 12.
     */
    public static int writeInt(short[] buffer, int value)
    {
        final int maxLen = 15;
		int index = maxLen;
		buffer[index] = 0;
        boolean isNeg = false;
        if(value < 0)
        {
            isNeg = true;
            value = -value;
        }
        do
        {
            index--;
            buffer[index] = (short)('0' + value % 10);
            value /= 10;
        }
        while(value != 0);
        if(isNeg)
        {
            index--;
            buffer[index] = '-';
        }
        return index;
    }
}
