/**
 * Holds a ResourceHandle, which create() takes from ResourceCache entry 0. isActive asks the cache
 * whether it is loaded, and setEnabled attaches the widget in slot 0 to the game context or gives
 * it a null container.
 */
public final class ControlHandle {
    public ResourceHandle entry;

    public ControlHandle() {
    }

    private ControlHandle(ResourceHandle handle) {
        this.entry = handle;
    }

    public static ControlHandle create() {
        return new ControlHandle(ResourceCache.getEntry(0));
    }

    public final boolean isActive() {
        return ResourceCache.isLoaded(this.entry);
    }

    public final void setEnabled(boolean value) {
        Widget node = DrawableItem.fromObject(this.entry.handle.getSlot(0));
        if (value) {
            node.setContainer(GameContext2.getContext());
        } else {
            node.setContainer((SceneNode) null);
        }
    }
}
