/*
 * Small integer helpers that share one static Random: int and short min and max, abs, folding a
 * value into a period, and a random draw from a closed range.
 */
import java.util.Random;

public final class MathUtil {
    private static final Random random = new Random();

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static short min(short a, short b) {
        return a < b ? a : b;
    }

    public static short max(short a, short b) {
        return a > b ? a : b;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * Returns value folded into 0 .. period-1.
     */
    public static int wrap(int value, int period) {
        // Java's % keeps the dividend's sign, so wrap(-7, 5) gives -2 here and the next line adds
        // 5 to reach 3.
        value %= period;
        return value < 0 ? value + period : value;
    }

    /**
     * Returns a random value from lo to hi, both included.
     */
    public static int randomBetween(int lo, int hi) {
        // The unsigned shift drops the sign bit, so the remainder lies in 0..hi-lo; for example,
        // lo 1 and hi 6 give 1..6.
        return lo + (random.nextInt() >>> 1) % (hi - lo + 1);
    }
}
