/**
 * Returns the int at index level from the data of chunk 196632, which is loaded through the
 * resource cache.
 */
public final class ValueLookup
{
    public static int lookup(final int level) {
        return ResourceCache.loadData(196632).getInt(level);
    }
}
