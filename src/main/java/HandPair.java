/**
 * Keeps two banks of four save buffers, each stored under a shared prefix followed by 1 or 2. load
 * reads both banks, keeps the one with the higher version as mainBank, and restores settings and
 * HUD from slots 0 and 1. save and storeAll then work only on mainBank, because load leaves
 * spareBank null.
 */
public final class HandPair {
	public ComponentGroup mainBank, spareBank;

	private static SaveBuffer[] createDefaultSlots() {
		SaveBuffer[] defaults = new SaveBuffer[4];
		defaults[0] = new SaveBuffer(22);
		defaults[1] = new SaveBuffer(277);
		defaults[2] = new SaveBuffer(156);
		defaults[3] = new SaveBuffer(137);
		return defaults;
	}

	public HandPair() {
		ShortText prefix = new ShortText(Game.newEmptyText().plus(ShortStrings.ofString("a")));
		mainBank = new ComponentGroup(prefix.plus(new ShortText(1)), createDefaultSlots(), 4);
		spareBank = new ComponentGroup(prefix.plus(new ShortText(2)), createDefaultSlots(), 4);
	}

	public final int load() {
		mainBank.process(0);
		spareBank.process(0);
		swapBanks();
		restoreAll();
		return 3;
	}

	public final boolean save() {
		return mainBank.process(1);
	}

	private void storeSlot(int slot) {
		ComponentGroup bank = mainBank;
		switch (slot) {
			case 0:
				GameContext2.getSettings().saveState(bank.getChild(0));
				break;
			case 1:
				GameContext2.getHud().write(bank.getChild(1));
				break;
			// Slot 2 saves the current scene and slot 3 stores nothing.
			case 2:
				SceneManager.instance().saveCurrent();
			default:
				break;
		}
	}

	public final void storeAll() {
		int slot;
		for (slot = 0; slot < 4; slot++) {
			storeSlot(slot);
		}
	}

	private void restoreSlot(int slot) {
		ComponentGroup bank = mainBank;
		switch (slot) {
			case 0:
				GameContext2.getSettings().restoreState(bank.getChild(0));
				break;
			// Only slots 0 and 1 are restored; slots 2 and 3 do nothing here.
			case 1:
				GameContext2.getHud().read(bank.getChild(1));
			default:
				break;
		}
	}

	private void restoreAll() {
		int slot;
		for (slot = 0; slot < 4; slot++) {
			restoreSlot(slot);
		}
	}

	public final SaveBuffer slotAt(int index) {
		return mainBank.getChild(index);
	}

	public final SaveBuffer peekSlot(int index) {
		return mainBank.getChild(index);
	}

	public final void clearBank() {
		mainBank.resetChildren();
	}

	/**
	 * Keeps the bank with the higher version as the main bank.
	 */
	private void swapBanks() {
		// Whichever bank is kept takes over the other bank's store key, and on equal versions the
		// main bank is kept.
		if (spareBank.version > mainBank.version) {
			spareBank.setKey(mainBank.storeKey);
			mainBank = spareBank;
			spareBank = null;
		} else {
			mainBank.setKey(spareBank.storeKey);
			spareBank = null;
		}
	}
}
