/**
 * Static predicates over an integer type code. allows accepts types 3, 4, 6, 8 and 9. Only type 3
 * is a warp, and only type 3 gets direction 1, while every other type gets 0. The remaining
 * queries return fixed constants.
 */
public final class Gate {
    public static boolean allows(int type) {
        return type == 3 || type == 4 || type == 6 || type == 8 || type == 9;
    }

    public static boolean isWarp(int type) {
        return type == 3;
    }

    public static int direction(int type) {
        if (type == 3) {
            return 1;
        }
        return 0;
    }

    public static boolean defaultDirection() {
        return true;
    }

    public static boolean isNavigable() {
        return true;
    }

    public static boolean canSplit() {
        return false;
    }
}
