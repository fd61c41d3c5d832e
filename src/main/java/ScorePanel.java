public final class ScorePanel extends Screen {
    public LayerGroup score = new LayerGroup(0);

    public ScorePanel(int screenId, int resourceId) {
        super(screenId, resourceId);
        state = 2048;
    }

    public final void syncRoot() {
        super.syncRoot();
        ItemList2 list = ObjectLookup.itemGroup(data, 3);
        list.select(0);

        LayerGroup score = this.score;
        score.load();
        score.build();
        score.setTarget(list);
        score.moveTo(list);
        score.redraw();
    }

    public final boolean isActive() {
        if (super.isActive() && score.isLoaded()) {
            return true;
        }

        return false;
    }

    public final void release() {
        score.release();
        super.release();
    }

    public final void updateAnimator() {
        super.updateAnimator();
        ItemList2 list = ObjectLookup.itemGroup(data, 3);
        Widget first = list.getItem(0);
        list.selectWithFlag(0, true);
        first.makeCurrent();
    }

    public final boolean isFlagSet(int action) {
        boolean result = super.isFlagSet(action);
        if (action == -66 || action == -67) {
            result = super.isFlagSet(-87);
        }

        return result;
    }

    public final void loadResource() {
        super.loadResource();
        score.allocate();
    }
}
