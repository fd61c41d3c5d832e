public final class ScorePanel extends Screen {
    public LayerGroup score = new LayerGroup(0);

    public ScorePanel(int x, int y) {
        super(x, y);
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

    public final boolean isFlagSet(int flag) {
        boolean result = super.isFlagSet(flag);
        if (flag == -66 || flag == -67) {
            result = super.isFlagSet(-87);
        }

        return result;
    }

    public final void loadResource() {
        super.loadResource();
        score.allocate();
    }
}
