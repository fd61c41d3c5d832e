public final class ItemLoader
{
    public static MediaInfo loadItem(final int n) {
        int n2;
        if (isSmall(n)) {
            n2 = 122895;
        }
        else {
            n2 = 139281;
        }
        return MediaInfo.asMediaInfo(ResourceCache.loadData(n2).getSlot(OffsetCalc.offsetForSlot(n)));
    }
    
    private static boolean isSmall(final int n) {
        return n < 2;
    }
}
