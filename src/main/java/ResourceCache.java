/**
 * Reference-counted cache of data chunks keyed by numeric id, backed by a ChunkTable opened with
 * the "gamelib" name. getEntry loads a chunk through loadChunk, which first loads each dependency
 * listed by collectIds recursively. It then links those dependencies into a newly created reader,
 * starts restoring the reader if it is idle, and retains the entry. releaseEntry undoes this by
 * dropping one reference on the entry and one on each of its dependencies. Entries live in a
 * 90-slot table indexed by bits of the id, and the static loading flag decides the argument passed
 * to restore.
 */
public final class ResourceCache
{
    public static ChunkTable loader;
    public static boolean loading;
    public static ResourceHandle[] entries;
    
    private static ChunkTable createLoader(final ShortText shortText) {
        return openLoader(shortText);
    }
    
    private static ChunkTable openLoader(final ShortText shortText) {
        return new ChunkTable(Game.newEmptyBuffer().plus(shortText));
    }
    
    private static ChunkTable getLoader() {
        return ResourceCache.loader;
    }
    
    private static int indexOf(final int id) {
        // The table slot is taken from the id with mask 8191. findEntry and storeChunk both use
        // it, so ids that map to the same slot share one entry.
        return Bits.extract(id, 8191, 0);
    }
    
    /**
     * Picks between two chunk ids using the shared mode; mode 1 selects the second id.
     */
    public static int chunkId() {
        int id = 163860;
        if (SlotTable.getShared().mode == 1) {
            id = 180246;
        }
        return id;
    }
    
    public static SaveReader readCurrent() {
        return loadData(chunkId());
    }
    
    public static int levelChunkId() {
        return Utils.packPair(204825, BattleState.current().challengeLevel + 1);
    }
    
    public static SaveReader loadData(final int id) {
        // Loads the chunk and its dependencies, then immediately drops the reference this call
        // took. The returned reader is the one read from the entry before the release.
        final ResourceHandle entry = getEntry(id);
        final SaveReader handle = entry.handle;
        releaseEntry(entry);
        return handle;
    }
    
    private ResourceHandle loadChunk(final int id, final short chunkFlags, final int loadPriority) {
        // Seven slots are enough, because collectIds fills at most five.
        final int[] deps = new int[7];
        final int depCount = this.collectIds(id, deps);
        ResourceHandle entry = findEntry(id);
        // A cached entry reuses its reader and that reader's children. Otherwise a new reader is
        // created for the id's group, with room for depCount children.
        final boolean cached = entry != null && entry.hasHandle();
        SaveReader handle;
        if (!cached) {
            final int group = groupOf(id);
            final ChunkTable loader = getLoader();
            handle = loader.newReader(group);
            handle.setChildCount(depCount);
        }
        else {
            handle = entry.handle;
        }
        // Dependencies are loaded and retained even when this chunk was cached. So every load
        // takes one reference on each dependency, and releaseChunk later drops it.
        for (int i = 0; i < depCount; ++i) {
            final ResourceHandle childEntry = this.loadChunk(deps[i], chunkFlags, loadPriority);
            if (!cached) {
                handle.setChild(i, childEntry.handle);
            }
        }
        // Restoring starts only for a reader that is neither loaded nor already loading; its
        // argument is the inverse of the static loading flag.
        if (!handle.isLoaded() && !handle.isLoading()) {
            handle.restore(!loading);
        }
        if (!cached) {
            entry = this.storeChunk(handle, id, chunkFlags, loadPriority);
        }
        // Each call takes one reference, and one releaseChunk call matches it.
        entry.retain();
        return entry;
    }
    
    // Fills the ids of the chunks the given chunk depends on and returns their count.
    private int collectIds(final int id, final int[] deps) {
        int count = 0;
        switch (id) {
            case 24579:
            case 32772:
            case 40965:
            case 49158:
            case 57351:
            case 65544:
            case 73737:
            case 81930:
            case 90123:
            case 106509:
            case 147474:
            case 155667:
            case 172053:
            case 188439: {
                // Example: 188439 yields 417843, 114702 (from addGroup at index 1), 122895, 131088
                // (from addTag) and 196632, for a count of 5. 172053 stops after the tag with a
                // count of 4.
                deps[0] = 417843;
                final int group = this.addGroup(1, deps);
                count = group + 1;
                deps[group] = 122895;
                if (id == 172053) {
                    count = addTag(count, deps);
                    break;
                }
                if (id == 188439) {
                    final int tag = addTag(count, deps);
                    count = tag + 1;
                    deps[tag] = 196632;
                    break;
                }
                // Only 24579 and 32772 get past this test, and they gain 426036 as a fourth
                // dependency.
                if (id == 49158 || id == 147474 || id == 57351 || id != 24579 && id != 32772) {
                    break;
                }
                deps[count++] = 426036;
                break;
            }
            case 98316: {
                count = this.addGroup(0, deps);
                break;
            }
            case 114702: {
                // slotOf(0) is 0, so this chunk has no dependencies.
                count = this.slotOf(0);
                break;
            }
            case 122895: {
                count = 1;
                // There is no break here, so execution continues into the 131088 case, which
                // appends 114702 at index 1 and gives a count of 2.
                deps[0] = 417843;
            }
            case 131088: {
                count = this.addGroup(count, deps);
                break;
            }
            case 139281:
            case 163860:
            case 180246: {
                // The base list is 114702 then 131088. 163860 and 180246 also add 139281, and
                // 180246 adds 196632 as well, for at most four entries.
                count = addTag(this.addGroup(0, deps), deps);
                if (id == 163860 || id == 180246) {
                    deps[count++] = 139281;
                }
                if (id == 180246) {
                    deps[count++] = 196632;
                }
                break;
            }
            default: {
                break;
            }
        }
        return count;
    }
    
    private ResourceHandle storeChunk(SaveReader saveReader, final int id, final short chunkFlags, final int loadPriority) {
        // An existing object in the slot is reused and reattached to the new reader and id.
        final int slot = indexOf(id);
        ResourceHandle entry;
        if ((entry = ResourceCache.entries[slot]) == null) {
            entry = new ResourceHandle();
            ResourceCache.entries[slot] = entry;
        }
        entry.attach(saveReader, id);
        return entry;
    }
    
    private void releaseChunk(final ResourceHandle resourceHandle) {
        resourceHandle.releaseRef();
        final int refCount = resourceHandle.refCount;
        final int id = resourceHandle.chunkId;
        if (refCount == 0) {
            resourceHandle.reset();
        }
        // Dependencies are released whether or not this entry reached zero, matching the one
        // reference loadChunk took on each of them.
        final int[] deps = new int[7];
        final int depCount = this.collectIds(id, deps);
        for (int i = 0; i < depCount; ++i) {
            releaseEntry(findEntry(deps[i]));
        }
    }
    
    private static ResourceHandle findEntry(final int id) {
        return ResourceCache.entries[indexOf(id)];
    }
    
    public static ResourceHandle getEntry(final int id) {
        return GameContext2.getResources().loadChunk(id, (short)32, 0);
    }
    
    public static void releaseEntry(final ResourceHandle resourceHandle) {
        instance().releaseChunk(resourceHandle);
    }
    
    public ResourceCache() {
        // Constructing the cache replaces the shared loader, clears the loading flag and discards
        // all previous entries by allocating a new table.
        ResourceCache.loader = null;
        ResourceCache.loading = false;
        ResourceCache.loader = createLoader(new ShortText(ShortStrings.ofString("gamelib")));
        ResourceCache.entries = new ResourceHandle[90];
    }
    
    public static ResourceCache instance() {
        return GameContext2.getResources();
    }
    
    private int slotOf(final int index) {
        // toIndex and fromIndex both return their argument, so slotOf returns its input unchanged.
        return toIndex(fromIndex(index));
    }
    
    private static int toIndex(final int index) {
        return index;
    }
    
    private static int fromIndex(final int index) {
        return index;
    }
    
    private static int groupOf(final int id) {
        return Bits.extract(id, 134209536, 13);
    }
    
    private static int addTag(final int count, final int[] deps) {
        deps[count] = 131088;
        return count + 1;
    }
    
    private int addGroup(final int count, final int[] deps) {
        // Writes 114702 at index count and returns count + 1; callers pass the current count, so
        // the id is appended.
        final int slot = this.slotOf(count);
        final int next = slot + 1;
        deps[slot] = 114702;
        return next;
    }
    
    public final boolean isEntryReady(final int id) {
        final ResourceHandle entry = findEntry(id);
        return entry != null && entry.isLoaded();
    }
    
    public static boolean isLoaded(final ResourceHandle resourceHandle) {
        return resourceHandle != null && resourceHandle.isLoaded();
    }
    
    public static boolean setLoading(final boolean enabled) {
        // Returns the value the flag had before this call.
        final boolean wasLoading = ResourceCache.loading;
        ResourceCache.loading = enabled;
        return wasLoading;
    }
    
    static {
        // entries stays null until an instance is constructed, and findEntry and storeChunk index
        // into it.
        ResourceCache.entries = null;
    }
}
