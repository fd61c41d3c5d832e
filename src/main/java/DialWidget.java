/**
 * Die widget that draws the pips of the current face.
 */
public final class DialWidget extends SceneNode {
	public int face;
	public int drawX, drawY;
	public int minValue, maxValue;
	public int size;
	public int frameIndex;
	public AnimationFrames spriteSet;
	public FramedSprite background;

	@Override
	public final void onEvent(int propertyId, boolean apply, PositionedNode track) {
		// Property 7 with apply set shows the die and takes the new face value from the track's
		// raw x.
		if (propertyId == 7 && apply) {
			setVisible(true);
			setFace(track.getRawX());
		}
		super.onEvent(propertyId, apply, track);
	}

	public final void setFace(int newFace) {
		face = newFace;
		invalidate();
	}

	@Override
	public final void onBoundsChanged() {
		super.onBoundsChanged();
		background.setBounds((short) 0, (short) 0, width, height);
		// Compute index.
		size = width;
		// Scales the width, then maps it linearly between the narrowest and widest frame widths to
		// a frame index from 0 to 9. For example, width 256 gives 50, and with frame widths 20 to
		// 80 that gives (50 - 20) * 10 / 60 = 5.
		int value = size * 13000 / 65536;
		value = (value - minValue) * 10 / (maxValue - minValue);
		value = MathUtil.max(0, value);
		int index = value;
		index = MathUtil.min(9, index);
		frameIndex = index;
		// Compute position.
		drawX = left - spriteSet.getWidth(index) / 2;
		drawY = top - spriteSet.getHeight(index) / 2;
	}

	private void drawPart(int x, int y, Sprite target) {
		AnimationFrames frames = spriteSet;
		// x and y are fractions of the size in units of 1/65536, so 32768 is the middle of the
		// widget.
		frames.paintAt(frameIndex, target, (short) (drawX + x * size / 65536), (short) (drawY + y * size / 65536));
	}

	public DialWidget(AnimationFrames frames, short[] argb, short[] argbPressed) {
		spriteSet = frames;
		face = 1;
		// The widths of the first and last frames set the range used when choosing a frame in
		// onBoundsChanged.
		minValue = frames.getWidth(0);
		maxValue = frames.getWidth(frames.size() - 1);
		FramedSprite background = new FramedSprite();
		this.background = background;
		background.setColors(argb, argbPressed, 0, 0);
		setPosition((short) 88, (short) 96);
		background.setBounds(left, top, width, height);
		background.setContainer(this);
	}

	public final void release() {
		clearBackground();
	}

	private void clearBackground() {
		background.setContainer((SceneNode) null);
	}

	public final void paint(Sprite target) {
		super.paint(target);
		int shownFace = face;
		// Pip layout for faces 1 to 6, in fractions of the widget size.
		if (shownFace != 1) {
			drawPart(16994, 16994, target);
			drawPart(48542, 48542, target);
		}
		if (shownFace == 1 || shownFace == 3 || shownFace == 5) {
			drawPart(32768, 32768, target);
		}
		if (shownFace >= 4) {
			drawPart(48542, 16994, target);
			drawPart(16994, 48542, target);
			if (shownFace == 6) {
				drawPart(16994, 32768, target);
				drawPart(48542, 32768, target);
			}
		}
	}
}
