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
    
    private static int indexOf(final int n) {
        return 0 + Bits.extract(n, 8191, 0) * 1;
    }
    
    public static int chunkId() {
        int n = 163860;
        if (SlotTable.getShared().count == 1) {
            n = 180246;
        }
        return n;
    }
    
    public static SaveReader readCurrent() {
        return loadData(chunkId());
    }
    
    public static int slotCount() {
        return Utils.packPair(204825, BattleState.current().count2 + 1);
    }
    
    public static SaveReader loadData(final int id) {
        final ResourceHandle entry = getEntry(id);
        final SaveReader handle = entry.handle;
        releaseEntry(entry);
        return handle;
    }
    
    private ResourceHandle loadChunk(final int n, final short chunkFlags, final int loadPriority) {
        final int[] array = new int[7];
        final int collectIds = this.collectIds(n, array);
        ResourceHandle entry = findEntry(n);
        final boolean cached = entry != null && entry.hasHandle();
        SaveReader handle;
        if (!cached) {
            final int group = groupOf(n);
            final ChunkTable loader = getLoader();
            handle = loader.newReader(group);
            handle.setChildCount(collectIds);
        }
        else {
            handle = entry.handle;
        }
        for (int i = 0; i < collectIds; ++i) {
            final ResourceHandle childEntry = this.loadChunk(array[i], chunkFlags, loadPriority);
            if (!cached) {
                handle.setChild(i, childEntry.handle);
            }
        }
        if (!handle.isLoaded() && !handle.isInUse()) {
            handle.restore(!loading);
        }
        if (!cached) {
            entry = this.storeChunk(handle, n, chunkFlags, loadPriority);
        }
        entry.retain();
        return entry;
    }
    
    // Fills the ids of the chunks the given chunk depends on and returns their count.
    private int collectIds(final int n, final int[] array) {
        int a = 0;
        switch (n) {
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
                array[0] = 417843;
                final int group = this.addGroup(1, array);
                a = group + 1;
                array[group] = 122895;
                if (n == 172053) {
                    a = addTag(a, array);
                    break;
                }
                if (n == 188439) {
                    final int tag = addTag(a, array);
                    a = tag + 1;
                    array[tag] = 196632;
                    break;
                }
                if (n == 49158 || n == 147474 || n == 57351 || n != 24579 && n != 32772) {
                    break;
                }
                array[a++] = 426036;
                break;
            }
            case 98316: {
                a = this.addGroup(0, array);
                break;
            }
            case 114702: {
                a = this.slotOf(0);
                break;
            }
            case 122895: {
                a = 1;
                array[0] = 417843;
            }
            case 131088: {
                a = this.addGroup(a, array);
                break;
            }
            case 139281:
            case 163860:
            case 180246: {
                a = addTag(this.addGroup(0, array), array);
                if (n == 163860 || n == 180246) {
                    array[a++] = 139281;
                }
                if (n == 180246) {
                    array[a++] = 196632;
                }
                break;
            }
            default: {
                break;
            }
        }
        return a;
    }
    
    private ResourceHandle storeChunk(SaveReader saveReader, final int n, final short chunkFlags, final int loadPriority) {
        final int indexOf = indexOf(n);
        ResourceHandle entry;
        if ((entry = ResourceCache.entries[indexOf]) == null) {
            entry = new ResourceHandle();
            ResourceCache.entries[indexOf] = entry;
        }
        entry.attach(saveReader, n);
        return entry;
    }
    
    private void loadEntry(final ResourceHandle resourceHandle) {
        resourceHandle.releaseRef();
        final int refCount = resourceHandle.refCount;
        final int priority = resourceHandle.priority;
        if (refCount == 0) {
            resourceHandle.reset();
        }
        final int[] array = new int[7];
        final int collectIds = this.collectIds(priority, array);
        for (int i = 0; i < collectIds; ++i) {
            releaseEntry(findEntry(array[i]));
        }
    }
    
    private static ResourceHandle findEntry(final int n) {
        return ResourceCache.entries[indexOf(n)];
    }
    
    public static ResourceHandle getEntry(final int n) {
        return GameContext2.getCamera().loadChunk(n, (short)32, 0);
    }
    
    public static void releaseEntry(final ResourceHandle resourceHandle) {
        instance().loadEntry(resourceHandle);
    }
    
    public ResourceCache() {
        ResourceCache.loader = null;
        ResourceCache.loading = false;
        ResourceCache.loader = createLoader(new ShortText(ShortStrings.ofString("gamelib")));
        ResourceCache.entries = new ResourceHandle[90];
    }
    
    public static ResourceCache instance() {
        return GameContext2.getCamera();
    }
    
    private int slotOf(final int n) {
        return toIndex(fromIndex(n));
    }
    
    private static int toIndex(final int n) {
        return n;
    }
    
    private static int fromIndex(final int n) {
        return n;
    }
    
    private static int groupOf(final int n) {
        return Bits.extract(n, 134209536, 13) + 0;
    }
    
    private static int addTag(final int n, final int[] array) {
        array[n] = 131088;
        return n + 1;
    }
    
    private int addGroup(final int n, final int[] array) {
        final int slot = this.slotOf(n);
        final int n2 = slot + 1;
        array[slot] = 114702;
        return n2;
    }
    
    public final boolean isEntryReady(final int n) {
        final ResourceHandle entry = findEntry(n);
        return entry != null && entry.isLoaded();
    }
    
    public static boolean isLoaded(final ResourceHandle resourceHandle) {
        return resourceHandle != null && resourceHandle.isLoaded();
    }
    
    public static boolean setLoading(final boolean b) {
        final boolean b2 = ResourceCache.loading;
        ResourceCache.loading = b;
        return b2;
    }
    
    static {
        ResourceCache.entries = null;
    }
}
