public final class ValueLookup
{
    public static int lookup(final int n) {
        return ResourceCache.loadData(196632).getInt(n);
    }
}
