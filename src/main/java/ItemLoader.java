/**
 * Resolves a sound id to a MediaInfo: ids below 2 read chunk 122895 and other ids read chunk
 * 139281, at the slot OffsetCalc derives from the id.
 */
public final class ItemLoader
{
    public static MediaInfo loadItem(final int soundId) {
        int chunkId;
        if (isSmall(soundId)) {
            chunkId = 122895;
        }
        else {
            chunkId = 139281;
        }
        return MediaInfo.asMediaInfo(ResourceCache.loadData(chunkId).getSlot(OffsetCalc.offsetForSlot(soundId)));
    }
    
    private static boolean isSmall(final int soundId) {
        return soundId < 2;
    }
}
