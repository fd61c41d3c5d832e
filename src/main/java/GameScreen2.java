/*
 * Canvas that ties the platform to the game. Show and hide notices resume or pause the midlet, and
 * raw key presses and releases are posted to it as events. paint draws the dirty screen areas
 * while holding the shared lock, and forces a full redraw once after a resume. pressKey and
 * releaseKey turn device key codes into game key numbers and hand them to the game, and tick
 * advances the current game by the time since its last call.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends FullCanvas {
	public int lastTime;

	public static trivialpursuit midlet;
	public static boolean repaintPending = true;

	private ClipPainter renderer = (ClipPainter) ResourceLoader.getRenderer();

	public short viewX;
	public short viewY;
	public short viewWidth;
	public short viewHeight;

	@Override
	public final void hideNotify() {
		midlet.pause();
		midlet.resumePending = true;
	}

	@Override
	public final void showNotify() {
		midlet.resume();
		trivialpursuit.context.root.invalidate();
	}

	@Override
	public final void sizeChanged(int w, int h) {
	}

	@Override
	public final void keyPressed(int k) {
		midlet.postEvent(k, 0);
	}

	@Override
	public final void keyReleased(int k) {
		midlet.postEvent(k, 1);
	}

	@Override
	public final void paint(Graphics g) {
		synchronized (trivialpursuit.lock) {
			renderFrame(g);
		}
		// After a resume the flag is set again and the root is invalidated, so the next frame
		// redraws the whole scene instead of only dirty areas.
		repaintPending = false;
		if (midlet.resumed) {
			repaintPending = true;
			trivialpursuit.context.root.invalidate();
			midlet.resumed = false;
		}
	}

	/**
	 * Fixed codes are checked first: the number keys 48 to 57 map to 7 to 16, and both -6 and
	 * -9996 map to 26. Anything else falls back to the platform game action, and an unmapped code
	 * gives 0.
	 */
	private int mapKeyCode(int k) {
		if (k == 1)
			return 1;

		if (k == 6) {
			return 2;
		}

		if (k == 2)
			return 3;

		if (k == 5) {
			return 4;
		}

		if (k == 99999) {
			return 22;
		}

		if (k == -8) {
			return 23;
		}

		if (k == 42)
			return 17;

		if (k == 35) {
			return 18;
		}

		if (k == -5)
			return 20;

		if (k == -6) {
			return 26;
		}

		if (k == -9996) {
			return 26;
		}

		if (k == -7)
			return 27;

		if (k == -9997) {
			return 27;
		}

		if (k == 48)
			return 7;

		if (k == 49)
			return 8;

		if (k == 50) {
			return 9;
		}

		if (k == 51) {
			return 10;
		}

		if (k == 52) {
			return 11;
		}

		if (k == 53) {
			return 12;
		}

		if (k == 54) {
			return 13;
		}

		if (k == 55) {
			return 14;
		}

		if (k == 56) {
			return 15;
		}

		if (k == 57) {
			return 16;
		}

		if (k == 0) {
			return 0;
		}
		try
		{
			// getGameAction can throw for a code it does not recognise; that case is caught and
			// ends with 0.
			k = this.getGameAction(k);

			switch (k)
			{
				case (UP):
					return 1;

				case (DOWN):
					return 2;

				case (LEFT):
					return 3;

				case (RIGHT):
					return 4;

				case (FIRE):
					return 20;
			}
		}
		catch (Exception e)
		{
		}

		return 0;
	}

	private void renderFrame(Graphics g) {
		// Renders to the current screen area and repaints only its dirty regions.
		short[] src = ResourceLoader.getScreenArea();

		this.viewX = Rect.getX(src);
		this.viewY = Rect.getY(src);
		this.viewWidth = Rect.getWidth(src);
		this.viewHeight = Rect.getHeight(src);

		this.renderer.setBounds(this.viewX, this.viewY,
				this.viewWidth, this.viewHeight);

		this.renderer.graphics = g;

		ResourceLoader.paintDirtyAreas();
	}

	/**
	 * Advances the game to the given play time, passing the time since the last call.
	 */
	public final void tick(int time) {
		// For example, after a last time of 1000, tick(1040) passes an elapsed time of 40.
		Game.current().tick(time, time - this.lastTime);
		this.lastTime = time;
		repaintPending = true;
	}

	public final void pressKey(int keyCode) {
		final int gameKey = mapKeyCode(keyCode);

		// A press of the game key that is already selected is ignored, while releases are always
		// passed on.
		if (trivialpursuit.game.selectedKey == gameKey)
			return;

		trivialpursuit.game.handleKey(gameKey, false);
	}

	public final void releaseKey(int keyCode) {
		final int gameKey = mapKeyCode(keyCode);

		trivialpursuit.game.handleKey(gameKey, true);
	}
}
