/**
 * Handles cheat code input via the number keys. Entering the unlock
 * combo starts capture; the digits typed after that are matched
 * against the stored codes.
 */
public final class CheatInput extends UiListener {
	/**
	 * While armed, every key press is consumed and fed to checkBuffer instead of the combo
	 * matcher.
	 */
	public boolean armed;
	public int[] inputBuffer;
	public int savedMode;
	public int idleTicks;
	public int[] comboSequence = null;
	public int comboLength;
	public int comboPos;
	public DelegatingWidget ticker;

	/**
	 * Constructor.
	 */
	public CheatInput() {
		ticker = new DelegatingWidget();
		ticker.delegate = this;
		// Holds at most 14 typed keys; during capture comboPos doubles as the write index into
		// this buffer.
		inputBuffer = new int[14];
	}

	/**
	 * Key pressed. While capturing, the key is added to the code;
	 * otherwise it is matched against the unlock combo.
	 */
	public final boolean handleKey(int code, boolean released) {
		boolean result = false;
		if (!released) {
			if (armed) {
				result = true;
				idleTicks = 0;
				checkBuffer(code);
			} else if (comboSequence != null && code == comboSequence[comboPos++]) {
				idleTicks = 0;
				// Registering the ticker makes onMessage count idle time, so an abandoned partial
				// combo is dropped after 3000 units.
				ticker.register();
				if (comboPos == comboLength) {
					startCapture();
					comboPos = 0;
				}
			} else {
				comboPos = 0;
				ticker.unregister();
			}
		}
		return result;
	}

	public final void setCombo(int[] combo, int length) {
		comboSequence = new int[length];
		comboLength = length;
		int i = 0;
		for (; i < length; i++) {
			comboSequence[i] = combo[i];
		}
	}

	/**
	 * Starts capturing a code.
	 */
	private void startCapture() {
		DisplayMode display = GameContext2.getDisplayMode();
		// Mode 0 is used while capturing; the previous mode is kept for stopCapture.
		savedMode = display.setMode(0);
		armed = true;
		comboPos = 0;
		idleTicks = 0;
	}

	/**
	 * Reset to initial state.
	 */
	private void stopCapture() {
		if (armed) {
			DisplayMode display = GameContext2.getDisplayMode();
			// The saved mode is restored only if the mode is still 0, so a mode set elsewhere
			// during capture is left in place.
			if (DisplayMode.getMode() == 0) {
				savedMode = display.setMode(savedMode);
			}
			armed = false;
		}
		comboPos = 0;
		ticker.unregister();
	}

	private void checkBuffer(int code) {
		int i;
		int failed = 1;
		// Codes 7 to 16 are the digit keys as mapped by GameScreen2 (keys 0 to 9); any other key
		// ends capture.
		if (code >= 7 && code <= 16) {
			inputBuffer[comboPos++] = code;
			RecordTable codes = GameContext2.getPatterns();
			for (i = 0; i < 23; i++) {
				Pattern cheat = codes.get(i);
				if (cheat != null) {
					int match = compareSequence(cheat, inputBuffer, comboPos);
					// The first complete match in table order wins and toggles that pattern.
					if (match == 2) {
						if (cheat.active) {
							cheat.disable();
						} else {
							cheat.enable(parseNumber(cheat, inputBuffer, comboPos));
						}
						stopCapture();
						return;
					}
					if (match == 1) {
						failed = 0;
					}
				}
			}
		}
		// Capture ends as soon as no pattern still has the typed keys as a prefix.
		if (failed != 0) {
			stopCapture();
		}
	}

	/**
	 * Ends capture after 3000 time units without input.
	 */
	@Override
	public final void onMessage(int time, int elapsed) {
		idleTicks += elapsed;
		if (idleTicks >= 3000) {
			stopCapture();
		}
	}

	/**
	 * Returns 2 for a complete match, 1 for a matching prefix and 0 otherwise.
	 */
	private static int compareSequence(Pattern cheat, int[] typed, int typedCount) {
		int[] keys = cheat.keys;
		int keyCount = cheat.keyCount;
		int digitCount = cheat.digitCount;
		int compared = MathUtil.min(typedCount, keyCount);
		for (int i = 0; i < compared; i++) {
			if (typed[i] != keys[i]) {
				return 0;
			}
		}
		// Only the first keyCount entries are compared; the next digitCount entries are a free
		// number. With 3 keys and 2 digits, the match completes at 5 typed.
		return typedCount == keyCount + digitCount ? 2 : 1;
	}

	private static int parseNumber(Pattern cheat, int[] typed, int typedCount) {
		int digitCount = cheat.digitCount;
		int result = 0;
		for (int j = digitCount - 1; j >= 0; j--) {
			// Reads the last digitCount entries, most significant first; digits 4 then 2 give 42.
			result = result * 10 + Utils.digitOfKey(typed[typedCount - 1 - j]);
		}
		return result;
	}
}
