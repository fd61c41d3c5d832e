/**
 * Reacts to widget events for toggle controls by choosing each control's label font, its
 * three-state frame and its list selection from the control's layer type. It also calls the
 * owner's item hook for a band of layer types and passes taps to a highlight listener on owners
 * that carry flag 2. Only events -125, -126 and -127 change the frame, and the font and selection
 * change only on -127. updateFrame picks frame 0, 1 or 2 within the group of three that the
 * sprite's current frame is in.
 */
public final class EventDispatcher {

    private static void updateFrameOnEvent(ToggleControl control, int event, boolean force) {
        // Frames of hidden controls are left as they are, even for events -125 to -127.
        if ((event == -125 || event == -126 || event == -127) && control.visible) {
            updateFrame(control, force);
        }
    }

    private static void updateLabelFont(ToggleControl control, Screen owner) {
        // The label is expected to be child 0 of the control, and disabled controls keep their
        // current font.
        ParagraphLayout label = (ParagraphLayout) control.getChild(0);

        if (control.enabled) {
            ShapeRef font;
            if (control.active) {
                font = ListScreen.getActiveFont();
            } else {
                font = ((ListScreen) owner).getInactiveFont();
            }

            label.setFont(font);
        }
    }

    /**
     * Updates a toggle control's label font, frame and selection for an event,
     * then forwards taps to the owner's listener when it has one.
     */
    public static void dispatch(Screen owner, Widget widget, int event, int arg) {
        if (widget instanceof ToggleControl) {
            ToggleControl control = (ToggleControl) widget;
            byte type = control.layer;
            if (event == -127) {
                if (type == -1 || type == -2 || type == -11 || type == -12) {
                    updateLabelFont(control, owner);
                }

                // Covers layer types -29 through -17 inclusive.
                if (type < -16 && type > -30) {
                    ((GameScreen) owner).onItemActiveChanged(control, arg);
                }

                if (type == -10 || type == -12) {
                    ItemList2 list = (ItemList2) control.getChild(1);
                    ToggleControl item = list.getToggle(list.selected);
                    // The list's selected toggle becomes active only when arg is 1.
                    item.setActive(arg == 1);
                }
            }
            // Types -6 and -5 always force the enabled frame, while -7 and -8 update only once the
            // owner's stage is nonzero and follow the control's active state.
            if (type == -6 || type == -5) {
                updateFrameOnEvent(control, event, true);
            } else if ((type == -7 || type == -8) && owner.stage != 0) {
                updateFrameOnEvent(control, event, false);
            }
        }

        // On flag-2 owners the cast assumes an OverlayScreen2, and only taps with arg 1 reach the
        // highlight.
        if (owner.hasFlag(2) && event == -127 && arg == 1) {
            LayerGroup listener = ((OverlayScreen2) owner).highlight;
            if (listener != null) {
                listener.applyEffect(widget);
            }
        }
    }

    /**
     * Picks the frame within the control's group of three from its current state.
     */
    public static void updateFrame(ToggleControl control, boolean force) {
        FrameSprite sprite = (FrameSprite) control.getChild(0);
        // For example, frameIndex 7 gives group 2, so the choices are frames 6, 7 or 8.
        int group = sprite.frameIndex / 3;
        if (control.enabled && (force || control.active)) {
            if (control.highlighted) {
                sprite.setFrame(group * 3 + 1);
                return;
            }
            sprite.setFrame(group * 3 + 0);
            return;
        }

        // A disabled control, or one that is neither forced nor active, shows the third frame of
        // its group.
        sprite.setFrame(group * 3 + 2);
    }
}
