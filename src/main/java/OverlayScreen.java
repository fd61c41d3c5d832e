/**
 * Overlay screen that finds its choice group when the root is built, then re-centres its focus on
 * each root sync and makes it current on each animator update. release clears it before the base
 * release.
 */
public class OverlayScreen extends OverlayScreen2 {
	public ChoiceGroup overlay;

	public OverlayScreen(int screenId, int resourceId) {
		super(screenId, resourceId);
	}

	public void syncRoot() {
		super.syncRoot();
		overlay.centerFocus();
	}

	@Override
	public final void release() {
		overlay = null;
		super.release();
	}

	@Override
	public final void updateAnimator() {
		super.updateAnimator();
		overlay.makeCurrent();
	}

	@Override
	public final void initRoot() {
		super.initRoot();
		// The group is looked up in this screen's data with -1 as the second argument.
		overlay = ObjectLookup.choiceGroup(data, -1);
	}
}
