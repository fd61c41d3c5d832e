/**
 * Picks a variant number from 0 to 3 by reading the "MG_Impl" application property, trimming and
 * lowercasing it, and comparing it against fixed key strings. "static" maps to 1, "wap" to 2 and
 * "wapstatic" to 3, and any unmatched value gives 0. The wap results depend on isEnabled.
 */
public final class NetworkSelector {

    public ShortText nullKey;
    public ShortText staticKey = new ShortText(ShortStrings.ofString("static"));
    public ShortText wapKey;
    public ShortText wapStaticKey;

    public final int detectVariant() {
        boolean enabled = false;
        ShortText impl = new ShortText(Game.getAppProperty2(ShortStrings.ofString("MG_Impl")));
        new ShortText(Game.getAppProperty2(ShortStrings.ofString("MG_Impl")));

        impl.trim();
        impl.toLowerCase();
        if (impl.contentEquals(nullKey)) {
            return 0;
        }
        if (impl.contentEquals(staticKey)) {
            return 1;
        }
        if (impl.contentEquals(wapKey)) {
            if (isEnabled()) {
                enabled = true;
            }
            // isEnabled always returns true, so this branch returns 2.
            return !enabled ? 0 : 2;
        } else if (!impl.contentEquals(wapStaticKey)) {
            return 0;
        } else {
            enabled = isEnabled();
            // With isEnabled always true, this returns 3.
            return !enabled ? 1 : 3;
        }
    }

    /**
     * Creates the selector on first use and caches it in GameContext's display field, so later
     * calls share it.
     */
    public static NetworkSelector getInstance() {
        GameContext context = GameContext.getInstance();
        if (context.display == null) {
            context.display = new NetworkSelector();
        }
        return context.display;
    }

    public NetworkSelector() {
        wapKey = new ShortText(ShortStrings.ofString("wap"));
        wapStaticKey = new ShortText(ShortStrings.ofString("wapstatic"));
        new ShortText(ShortStrings.ofString(""));
        nullKey = new ShortText(ShortStrings.ofString("NULL"));
    }

    private static boolean isEnabled() {
        return true;
    }
}
