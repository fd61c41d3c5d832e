/**
 * Reference-counted holder for a SaveReader and its chunk id, which starts at 90. retain and
 * releaseRef only change the count. reset releases the reader if it is loaded or still loading,
 * clears the handle and zeroes the count.
 */
public final class ResourceHandle {
    public int refCount;
    public int chunkId;
    public SaveReader handle;

    public ResourceHandle() {
        refCount = 0;
        chunkId = 90;
        handle = null;
    }

    public final boolean isLoaded() {
        return handle != null && handle.isLoaded();
    }

    public final void reset() {
        if (this.handle != null) {
            final SaveReader entry = this.handle;
            if (entry.isLoaded() || entry.isLoading())
                entry.release();
            this.handle = null;
        }
        this.refCount = 0;
    }

    public final void attach(SaveReader entry, int id) {
        this.handle = entry;
        this.chunkId = id;
    }

    public final void retain() {
        ++this.refCount;
    }

    public final void releaseRef() {

        --this.refCount;
    }

    public final boolean hasHandle() {
        return this.handle != null;
    }
}
