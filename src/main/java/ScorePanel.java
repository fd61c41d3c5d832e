/**
 * Screen with a LayerGroup highlight bound to item list 3. loadResource allocates the highlight,
 * syncRoot selects the first item and fits the highlight to the list, isLoaded waits for both the
 * screen and the highlight, and release frees the highlight before the screen.
 */
public final class ScorePanel extends Screen {
    public LayerGroup highlight = new LayerGroup(0);

    public ScorePanel(int screenId, int resourceId) {
        super(screenId, resourceId);
        kindFlags = 2048;
    }

    public final void syncRoot() {
        super.syncRoot();
        ItemList2 list = ObjectLookup.itemGroup(data, 3);
        // Item 0 is selected before the highlight is built, so it starts on the first row.
        list.select(0);

        LayerGroup highlight = this.highlight;
        highlight.load();
        highlight.build();
        highlight.setTarget(list);
        highlight.fitWidthTo(list);
        highlight.redraw();
    }

    public final boolean isLoaded() {
        if (super.isLoaded() && highlight.isLoaded()) {
            return true;
        }

        return false;
    }

    public final void release() {
        highlight.release();
        super.release();
    }

    public final void updateAnimator() {
        super.updateAnimator();
        ItemList2 list = ObjectLookup.itemGroup(data, 3);
        Widget first = list.getItem(0);
        list.selectWithFlag(0, true);
        first.makeCurrent();
    }

    public final boolean handleAction(int action) {
        boolean result = super.handleAction(action);
        if (action == -66 || action == -67) {
            // Actions -66 and -67 also run action -87, whose result replaces the first one.
            result = super.handleAction(-87);
        }

        return result;
    }

    public final void loadResource() {
        super.loadResource();
        highlight.allocate();
    }
}
