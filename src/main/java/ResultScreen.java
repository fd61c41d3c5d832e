public final class ResultScreen extends Meter {
	public final void syncRoot() {
		super.syncRoot();
		DrawableItem paragraphlayout1 = ObjectLookup.drawable(resourceId, 3);
		paragraphlayout1.setItem(ObjectLookup.tileSet(426036, 0));
		Widget area = paragraphlayout1.link;
		paragraphlayout1.setBounds(area.left, area.top, area.width, area.height);
		FrameSender game = GameContext2.getPlayer();
		game.send(0, false);
	}

	public ResultScreen(int i, int j, int k) {
		super(i, j, k);
	}
}
