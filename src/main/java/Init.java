/**
 * ensure has an empty body, so calling it has no effect.
 */
public final class Init {
    public static void ensure() {
    }
}
