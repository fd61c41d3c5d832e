/**
 * Static helpers that bound-check indices, map small codes to bit flags and turn keys into
 * negative codes.
 */
public final class IndexCodec {
    public static int getRandomRange() {
        return MathUtil.randomBetween((short) 0, (short) 5);
    }

    public static boolean isValidIndex(int index) {
        return index >= 0 && index < 9;
    }

    public static int mapToFlag(int value) {
        // 1 maps to 1, 2 to 4 and 3 to 2; every other value gives 0.
        int flag = 0;
        if (value == 1)
            flag = 1;
        else if (value == 2)
            flag = 4;
        else if (value == 3)
            flag = 2;
        return flag;
    }

    public static int encodeIndex(int key) {
        Init.ensure();
        return encodeNegative(KeyMapper.getInstance().mapKey(key));
    }

    public static ShortText loadStringById(int index) {
        return ShortText.asShortText(ResourceCache.loadData(139281).getSlot(124 + index));
    }

    public static int identity(int value) {
        return value;
    }

    public static int encodeNegative(int value) {
        Init.ensure();
        // value becomes -value - 32: 0 gives -32 and 5 gives -37.
        return identity(-value - 1 - 31);
    }
}
