/**
 * Holds resource handles that are loaded on demand and released together.
 */
public final class ImageCache {
    public static ResourceHandle[] sharedImages = null;

    public static ResourceHandle[] sharedIcons = null;

    public ImageCache() {
        // Each construction replaces the shared static arrays with empty ones.
        sharedImages = new ResourceHandle[3];
        sharedIcons = new ResourceHandle[1];
    }

    /**
     * Loads the first two shared handles if they are not loaded yet.
     */
    public final void loadImages() {
        ResourceHandle[] handles = sharedImages;

        // Slot 0 decides for both slots 0 and 1. Slot 2 is never filled here but is released with
        // the other three.
        if (handles[0] == null) {
            handles[0] = ResourceCache.getEntry(122895);
            handles[1] = ResourceCache.getEntry(8193);
        }
    }

    public final void releaseImages() {
        FrameSender sender = GameContext2.getPlayer();
        // The player is flushed and reset before the handles are released.
        sender.flush();
        sender.reset();
        releaseAll(sharedImages, 3);
    }

    public final void loadIcons() {
        ResourceHandle[] handles = sharedIcons;

        if (handles[0] == null) {
            handles[0] = ResourceCache.getEntry(ResourceCache.chunkId());
        }
    }

    public final void releaseIcons() {
        releaseAll(sharedIcons, 1);
    }

    /**
     * Releases the cached handles in the first count slots and clears those slots.
     *
     * @param handles array of cached handles.
     * @param count number of slots to release.
     */
    private void releaseAll(ResourceHandle[] handles, int count) {
        for (int i = 0; i < count; i++) {
            if (handles[i] != null) {
                ResourceCache.releaseEntry(handles[i]);
                handles[i] = null;
            }
        }
    }
}
