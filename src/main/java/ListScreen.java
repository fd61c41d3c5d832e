/**
 * Screen whose main choice list is data group -1, looked up in initRoot. release saves the list's
 * selected index and drops the list. updateAnimator selects and focuses that index again when the
 * list has items.
 */
public class ListScreen extends OverlayScreen2 {
    public ItemList2 list;
    public int selectedIndex;

    @Override
    public void release() {
        if (this.list != null) {
            // Kept so the selection survives the list being released and looked up again.
            this.selectedIndex = this.list.selected;
            this.list = null;
        }
        super.release();
    }

    public ShapeRef getInactiveFont() {
        return FontPresets.getTertiaryFont();
    }

    public static ShapeRef getActiveFont() {
        return FontPresets.getSecondaryFont();
    }

    @Override
    public final void updateAnimator() {
        super.updateAnimator();
        if (this.list.getCount() > 0) {
            // selectedIndex is 0 until a release stores the list's selection.
            Widget item = this.list.getToggle(this.selectedIndex);
            this.list.selectWithFlag(this.selectedIndex, true);
            item.makeCurrent();
        }
    }

    public ListScreen(int screenId, int resourceId) {
        super(screenId, resourceId);
        this.kindFlags |= 0x20;
    }

    @Override
    public final void initRoot() {
        super.initRoot();
        this.list = ObjectLookup.itemGroup(this.data, -1);
    }
}
