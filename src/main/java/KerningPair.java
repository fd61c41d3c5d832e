/**
 * A pair is an int array holding the key at index 0 and the adjustment at index 1. create only
 * casts its argument to int[].
 */
public final class KerningPair {
    public static int[] create(Object value) {
        return (int[]) value;
    }

    public static int getKey(int[] pair) {
        return pair[0];
    }

    public static int getAdjust(int[] pair) {
        return pair[1];
    }
}
