/**
 * Choice list of ToggleControl items with a selected index and three flag bits: 1 skips disabled
 * items, 2 wraps focus at the ends, and 4 focuses an item picked by a -124 event. Every real
 * selection change goes through applySelection. It deactivates the previous item, aligns the
 * layout to the new one, updates it, refreshes the arrows and records lastSelected. Key steps
 * reach it through moveFocus, key codes through handleCommand, and child events through
 * onEventAfter. readFrom restores the index and the flags from save data.
 */
public final class ItemList2 extends ChoiceGroup {
    /**
     * -1 means nothing is selected, and getWidget then returns the list itself.
     */
    public int selected = -1;
    /**
     * Value of selected after the last applySelection; moveFocus puts it back into selected before
     * applying a step.
     */
    public int lastSelected = -1;
    public byte flags;

    public final void setCount(int count) {
        this.itemCount = count;
    }

    public final int getCount() {
        return itemCount;
    }

    private void selectIndex(int index, boolean focus, boolean activate) {
        applySelection(index, focus, activate, true);
    }

    private boolean isLooping() {
        return (this.flags & 2) != 0;
    }

    private boolean skipsDisabled() {
        return (this.flags & 1) != 0;
    }

    private boolean focusesOnActivate() {
        return (this.flags & 4) != 0;
    }

    public final Widget getWidget() {
        if (this.selected == -1) {
            return this;
        }
        return this.getItem(this.selected).getWidget();
    }

    public final void updateArrows() {
        if (this.nextArrow != null) {
            if (!isLooping()) {
                int sel = this.selected;
                int last = itemCount - 1;
                int lastEnabled = -1;
                int firstEnabled = -1;
                // Scans inward from both ends at once, looking for the first and last enabled
                // items.
                for (int k = 0; k < itemCount; k++) {
                    if (firstEnabled == -1 && ((ToggleControl) this.items[k]).enabled) {
                        firstEnabled = k;
                    }
                    if (lastEnabled == -1 && ((ToggleControl) this.items[last - k]).enabled) {
                        lastEnabled = last - k;
                    }
                    // An OR with -1 is always -1, so the loop ends only once both bounds are
                    // found. For example, with items enabled as [false, true, false], both bounds
                    // become 1 at k = 1.
                    if ((firstEnabled | lastEnabled) != -1) {
                        break;
                    }
                }
                // Each arrow is enabled only while an enabled item lies beyond the selection in
                // its direction.
                this.nextArrow.setEnabled(sel < lastEnabled);
                this.prevArrow.setEnabled(sel > firstEnabled);
                return;
            }
            this.nextArrow.setEnabled(true);
            this.prevArrow.setEnabled(true);
        }
    }

    public final void moveFocus(int step, boolean apply) {
        int current = this.selected;
        int candidate = current;
        int total = this.itemCount;
        boolean loop = isLooping();
        boolean skipDisabled = skipsDisabled();
        // Steps until an acceptable index is found. With looping, the index wraps, and the loop
        // stops if it comes back to the current index.
        while (true) {
            candidate += step;
            int unwrapped = candidate;
            if (candidate < 0) {
                candidate = total - 1;
            }
            if (candidate >= total) {
                candidate = 0;
            }
            if (loop) {
                if (candidate == current) {
                    break;
                }
            } else if (candidate != unwrapped) {
                // Without looping, stepping past an end falls back to the last in-range candidate.
                // For example, with 5 items, current 2, step 1 and items 3 and 4 disabled, the
                // search reaches 4 and then, since item 4 is disabled, falls back to 2.
                candidate = unwrapped - step;
                if (skipDisabled && !((ToggleControl) this.items[candidate]).enabled) {
                    candidate = this.selected;
                }
                break;
            }
            if (!skipDisabled || ((ToggleControl) this.items[candidate]).enabled) {
                break;
            }
        }
        // With apply, the item is updated and focused through applySelection. Without it, only the
        // index changes, and no item or arrow is refreshed.
        if (apply) {
            if (lastSelected != this.selected) {
                this.selected = lastSelected;
            }
            this.applySelection(candidate, true, true, false);
        } else {
            this.selected = candidate;
        }
    }

    public final boolean handleCommand(int eventId, int keyCode) {
        boolean skipDisabled = this.skipsDisabled();
        int i = 0;
        while (i < this.itemCount) {
            ToggleControl toggle = (ToggleControl) this.items[i];
            // The first item whose group equals keyCode wins; disabled items are skipped only when
            // flag 1 is set. Event -121 selects it without highlighting.
            if ((toggle.enabled || !skipDisabled) && keyCode == toggle.group) {
                this.selectIndex(i, true, true);
                toggle.setHighlighted(eventId != -121);
                return true;
            }
            ++i;
        }
        return false;
    }

    private void applySelection(int index, boolean focus, boolean activate, boolean forceApply) {
        int prev = this.selected;
        this.selected = index;
        // The old item is deactivated only when it is a different, in-range index, so -1 is
        // skipped.
        if (prev >= 0 && prev != index && prev < this.itemCount) {
            ((ToggleControl) this.items[prev]).setActive(false);
        }
        ToggleControl newItem = (ToggleControl) this.items[index];
        this.layout.alignTo(newItem, false);
        newItem.update(true, activate, forceApply);
        this.updateArrows();
        if (focus) {
            newItem.makeCurrent();
        }
        this.lastSelected = this.selected;
    }

    public final void selectWithFlag(int index, boolean focus
    ) {
        this.selectIndex(index, focus, false);
    }

    public final void moveFocusBy(int step) {
        this.moveFocus(step, true);
    }

    public final ToggleControl getToggle(int i) {
        return (ToggleControl) super.getItem(i);
    }

    public final void readFrom(SaveReader reader) {
        super.readFrom(reader);
        int savedIndex = 0;
        // With supportsGc, the stored index is applied through select so the item gets activated;
        // a negative index leaves the selection unchanged. Otherwise the index is only stored.
        if (SaveReader.supportsGc()) {
            savedIndex = reader.readInt();
        } else {
            this.selected = reader.readInt();
        }
        this.flags = reader.readByteSafe();
        if (SaveReader.supportsGc() && savedIndex >= 0) {
            this.select(savedIndex);
        }
    }

    public final void select(int i) {
        this.selectWithFlag(i, false);
    }

    public final void setLooping(boolean isLoop) {
        if (isLoop) {
            this.flags |= 2;
        } else {
            // -3 clears only bit 2, the looping flag.
            this.flags &= -3;
        }
    }

    public ItemList2() {
        // New lists skip disabled items, do not loop and are horizontal.
        this.flags = 1;
        this.vertical = false;
    }

    public final boolean onEventAfter(Widget widget, int type, int code) {
        if (-124 == type) {
            for (int i = 0; i < this.itemCount; ++i) {
                if (this.getToggle(i).contains(widget)) {
                    this.selectWithFlag(i, this.focusesOnActivate());
                    this.dispatchEvent(this, -111, code);
                    // Setting i to itemCount ends the scan after the first item that contains the
                    // widget.
                    i = this.itemCount;
                }
            }
        }
        return super.onEventAfter(widget, type, code);
    }

    public static ItemList2 cast5(Object o) {
        return (ItemList2) o;
    }
}
