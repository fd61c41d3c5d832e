/**
 * After the base sync, puts image 426036 into drawable 3 of this screen's resource and sizes it to
 * the bounds of its linked widget. It then calls play(0, false) on the game player.
 */
public final class ResultScreen extends Meter {
	public final void syncRoot() {
		super.syncRoot();
		DrawableItem logo = ObjectLookup.drawable(resourceId, 3);
		logo.setItem(ObjectLookup.image(426036, 0));
		Widget area = logo.link;
		logo.setBounds(area.left, area.top, area.width, area.height);
		GameContext2.getPlayer().play(0, false);
	}

	public ResultScreen(int screenId, int resourceId, int duration) {
		super(screenId, resourceId, duration);
	}
}
