/**
 * Returns 6 for kind 3, 3 for kind 1 and 2 for every other kind.
 */
public final class KindStyles {
    public static int forKind(int kind) {
        int exits = 2;
        if (kind == 3) {
            exits = 6;
        } else if (kind == 1) {
            exits = 3;
        }
        return exits;
    }
}
