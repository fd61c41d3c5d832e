public class OverlayScreen extends OverlayScreen2 {
	public OverlayPanel overlay;

	public OverlayScreen(int stage, int mapping) {
		super(stage, mapping);
	}

	public void syncRoot() {
		super.syncRoot();
		overlay.centerFocus();
	}

	@Override
	public final void onPause2() {
		overlay = null;
		super.onPause2();
	}

	@Override
	public final void updateAnimator() {
		super.updateAnimator();
		overlay.animate();
	}

	@Override
	public final void initRoot() {
		super.initRoot();
		overlay = ObjectLookup.readPanel(data, -1);
	}
}
