public final class ItemList2 extends ChoiceGroup {
    public int selected = -1;
    public int lastSelected = -1;
    public byte flags;

    public final void setCount(int w) {
        this.itemCount = w;
    }

    public final int getCount() {
        return itemCount;
    }

    private void selectIndex(int newIndex, boolean refreshOnly, boolean fromUserInput) {
        applySelection(newIndex, refreshOnly, fromUserInput, true);
    }

    private boolean isLooping() {
        return (this.flags & 2) != 0;
    }

    private boolean isSkipFlagged() {
        return (this.flags & 1) != 0;
    }

    private boolean isHidden() {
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
                int i = itemCount - 1;
                int i1 = -1;
                int i2 = -1;
                for (int i3 = 0; i3 < itemCount; i3++) {
                    if (i2 == -1 && ((ToggleControl) this.items[i3]).enabled) {
                        i2 = i3;
                    }
                    if (i1 == -1 && ((ToggleControl) this.items[i - i3]).enabled) {
                        i1 = i - i3;
                    }
                    if ((i2 | i1) != -1) {
                        break;
                    }
                }
                this.nextArrow.setSelected2(sel < i1);
                this.prevArrow.setSelected2(sel > i2);
                return;
            }
            this.nextArrow.setSelected2(true);
            this.prevArrow.setSelected2(true);
        }
    }

    public final void moveFocus(int step, boolean restoreState) {
        int current = this.selected;
        int currentView = current;
        int total = this.itemCount;
        boolean loop = isLooping();
        boolean skipDisabled = isSkipFlagged();
        while (true) {
            currentView += step;
            int prev = currentView;
            if (currentView < 0) {
                currentView = total - 1;
            }
            if (currentView >= total) {
                currentView = 0;
            }
            if (loop) {
                if (currentView == current) {
                    break;
                }
            } else if (currentView != prev) {
                currentView = prev - step;
                if (skipDisabled && !((ToggleControl) this.items[currentView]).enabled) {
                    currentView = this.selected;
                }
                break;
            }
            if (!skipDisabled || ((ToggleControl) this.items[currentView]).enabled) {
                break;
            }
        }
        if (restoreState) {
            if (lastSelected != this.selected) {
                this.selected = lastSelected;
            }
            this.applySelection(currentView, true, true, false);
        } else {
            this.selected = currentView;
        }
    }

    public final boolean handleCommand(int command, int cmdId) {
        boolean skipDisabled = this.isSkipFlagged();
        int i = 0;
        while (i < this.itemCount) {
            ToggleControl toggle = (ToggleControl) this.items[i];
            if ((toggle.enabled || !skipDisabled) && cmdId == toggle.group) {
                this.selectIndex(i, true, true);
                toggle.setHighlighted(command != -121);
                return true;
            }
            ++i;
        }
        return false;
    }

    private void applySelection(int index, boolean notify, boolean update, boolean forceApply) {
        int prev = this.selected;
        this.selected = index;
        if (prev >= 0 && prev != index && prev < this.itemCount) {
            ((ToggleControl) this.items[prev]).setActive(false);
        }
        ToggleControl newItem = (ToggleControl) this.items[index];
        this.layout.alignTo(newItem, false);
        newItem.update(true, update, forceApply);
        this.updateArrows();
        if (notify) {
            newItem.makeCurrent();
        }
        this.lastSelected = this.selected;
    }

    public final void selectWithFlag(int newIndex, boolean refreshOnly
    ) {
        this.selectIndex(newIndex, refreshOnly, false);
    }

    public final void moveFocusBy(int step) {
        this.moveFocus(step, true);
    }

    public final ToggleControl getItem2(int i) {
        return (ToggleControl) super.getItem(i);
    }

    public final void readFrom(SaveReader reader) {
        super.readFrom(reader);
        int idx = 0;
        if (SaveReader.supportsGc()) {
            idx = reader.readInt();
        } else {
            this.selected = reader.readInt();
        }
        this.flags = reader.readByteSafe();
        if (SaveReader.supportsGc() && idx >= 0) {
            this.select(idx);
        }
    }

    public final void select(int i) {
        this.selectWithFlag(i, false);
    }

    public final void setLooping(boolean isLoop) {
        if (isLoop) {
            this.flags |= 2;
        } else {
            this.flags &= -3;
        }
    }

    public ItemList2() {
        this.flags = 1;
        this.horizontal = false;
    }

    public final boolean onEventAfter(Widget widget, int type, int code) {
        if (-124 == type) {
            for (int i = 0; i < this.itemCount; ++i) {
                if (this.getItem2(i).contains(widget)) {
                    this.selectWithFlag(i, this.isHidden());
                    this.dispatchEvent(this, -111, code);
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
