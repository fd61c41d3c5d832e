public final class ResultScreen extends Meter {
	public final void syncRoot() {
		super.syncRoot();
		ItemBase paragraphlayout1 = ObjectLookup.fetchItem(resourceId, 3);
		paragraphlayout1.setItem(ObjectLookup.fetchResource(426036, 0));
		Widget area = paragraphlayout1.widget;
		paragraphlayout1.setBounds(area.left, area.top, area.width, area.height);
		PlayerProfile2 game = GameContext2.getPlayer();
		game.setState(0, false);
	}

	public ResultScreen(int i, int j, int k) {
		super(i, j, k);
	}
}
