/**
 * Static helpers for editing ItemList2 rows, cloning and detaching widget trees, trimming text,
 * wraparound arithmetic and bit packing.
 */
public final class Utils {
    public static int digitOfKey(int value) {
        // Maps 7 to 16 onto 0 to 9; any other value gives -1.
        if (value < 7 || value > 16) {
            return -1;
        }
        return value - 7;
    }

    public static int indexOfItem(ItemList2 list, int value) {
        int count = list.getCount();
        for (int index = 0; index < count; index++) {
            if (list.getToggle(index).value == value) {
                return index;
            }
        }
        return -1;
    }

    public static void insertItem(ItemList2 list, ToggleControl item, int index) {
        item.setVisible(true);
        int count = list.getCount();
        list.itemCount = count + 1;
        short height = item.height;
        // Shifts items from index upward one slot down, placing each at slot * height using the
        // inserted item's height. For example, inserting at 1 in a 3-item list moves items 2 and 1
        // to slots 3 and 2.
        for (int slot = count; slot > index; slot--) {
            list.setItem(slot, list.getItem(slot - 1));
            list.getItem(slot).setPosition((short) 0, (short) (slot * height));
        }
        list.setItem(index, item);
        item.setPosition((short) 0, (short) (index * height));
        list.refreshLayout();
    }

    public static void removeItem(ItemList2 list, int index) {
        list.getItem(index).setVisible(false);
        int count = list.getCount();
        short height = list.getItem(index).height;
        int slot = index;
        // Rows below close the gap. The last slot keeps its old reference, but it falls outside
        // the reduced itemCount.
        while (slot < count - 1) {
            list.setItem(slot, list.getItem(slot + 1));
            list.getItem(slot).setPosition((short) 0, (short) (slot * height));
            slot++;
        }
        list.itemCount = count - 1;
        list.refreshLayout();
    }

    public static void centerOn(Widget widget) {
        Widget container = widget.container;
        // Halves the free space with >> 1; for example, a 40-wide widget in a 100-wide container
        // gets x 30.
        widget.setPosition((short) ((container.width - widget.width) >> 1), (short) ((container.height - widget.height) >> 1));
    }

    public static void clearChildren(SceneNode node) {
        moveChildren(node, null);
    }

    public static void moveChildren(SceneNode node, SceneNode target) {
        // Moves child 0 once for each child counted at the start, relying on each move to shift
        // the remaining children down.
        for (int remaining = node.countChildren() - 1; remaining >= 0; remaining--) {
            node.getChild(0).setContainer(target);
        }
    }

    public static ShortText trimSpaces(ShortText text) {
        ShortText trimmed = new ShortText(text);
        // Strips leading spaces (32), then trailing ones; an all-space text ends up empty.
        while (trimmed.length() > 0 && trimmed.charAt(0) == 32) {
            trimmed.removeAt(0);
        }
        int length = trimmed.length() - 1;
        while (length >= 0 && trimmed.charAt(length) == 32) {
            trimmed.removeAt(length);
            length = trimmed.length() - 1;
        }
        return trimmed;
    }

    public static int wrapIndex(int value, int min, int max) {
        int range = (max - min) + 1;
        // Java's % keeps the dividend's sign, so a negative offset is raised by range. For
        // example, wrapIndex(-1, 0, 41) is 41.
        int offset = (value - min) % range;
        if (offset < 0) {
            offset += range;
        }
        return offset + min;
    }

    public static int step(int position, int steps) {
        // Positions form a ring of 42; for example, step(40, 3) is 1.
        return wrapIndex(position + steps, 0, 41);
    }

    public static int squareRoot(int value) {
        return FixedMath.shiftRight(0, FixedMath.sqrtShifted(0, FixedMath.fromRaw(value)));
    }

    public static int packPair(int low, int high) {
        // high is added twice, shifted and unshifted; for example, low 5 and high 2 give 5 + 16384
        // + 2 = 16391.
        return low + (high << 13) + high;
    }

    public static int packPairNoFlag(int low, int high) {
        // For example, low 5 and high 2 give 5 + 16384 = 16389.
        return low + (high << 13);
    }

    public static void fillRow(IntList list, int value, int from, int to) {
        // Writes value at every index from to down to from, inclusive; nothing happens when to <
        // from.
        while (to >= from) {
            list.set(value, to);
            to--;
        }
    }

    public static Widget cloneNode(Widget widget) {
        Widget copy = null;
        if (widget != null) {
            if (widget instanceof SceneNode) {
                SceneNode source = (SceneNode) widget;
                SceneNode node;
                if (source instanceof ToggleControl) {
                    ToggleControl item = (ToggleControl) source;
                    ToggleControl itemCopy = new ToggleControl();
                    node = itemCopy;
                    copyToggleState(item, itemCopy);
                } else {
                    node = new SceneNode();
                }
                copy = node;
                copyNodeState(source, node);
                // Children are cloned from last to first. copyWidgetState first attaches each
                // clone to the source node, and it is then moved to the new node.
                int index = source.countChildren() - 1;
                while (index >= 0) {
                    cloneNode(source.getChild(index)).setContainer(node);
                    index--;
                }
            } else if (widget instanceof ParagraphLayout) {
                ParagraphLayout label = (ParagraphLayout) widget;
                ParagraphLayout labelCopy = new ParagraphLayout();
                copy = labelCopy;
                copyParagraphState(label, labelCopy);
            } else if (widget instanceof PatternWidget) {
                PatternWidget pattern = (PatternWidget) widget;
                PatternWidget patternCopy = new PatternWidget();
                copy = patternCopy;
                copyPatternState(pattern, patternCopy);
            }
            // Attaches the copy to the same container as the original.
            copyWidgetState(widget, copy);
        }
        return copy;
    }

    public static void detachTree(Widget widget) {
        if (widget instanceof SceneNode) {
            SceneNode node = (SceneNode) widget;
            for (int remaining = node.countChildren() - 1; remaining >= 0; remaining--) {
                // Depth-first: each child's subtree is detached before the widget itself.
                detachTree(node.getChild(0));
            }
        }
        widget.setContainer(null);
    }

    public static boolean sameSign(int a, int b) {
        // Zero counts as both signs, so sameSign(0, -5) and sameSign(0, 5) are both true.
        return (a >= 0 && b >= 0) || (a <= 0 && b <= 0);
    }

    public static long gcd(long a, long b) {
        // Euclid's algorithm by alternating remainders; b must be non-zero on entry. For example,
        // gcd(12, 18): a = 12, b = 6, then a = 0, so it returns 6.
        do {
            a %= b;
            if (a == 0) {
                return b;
            }
            b %= a;
        } while (b != 0);
        return a;
    }

    private static void copyParagraphState(ParagraphLayout source, ParagraphLayout target) {
        target.setFont(source.font);
        target.setAlign(source.align);
        target.setWrapping(source.wrapping);
        ShortText text = source.text;
        if (text != null) {
            // The target gets a new ShortText built from the source text; null text stays null.
            text = new ShortText(text);
        }
        target.setText(text);
    }

    private static void copyToggleState(ToggleControl source, ToggleControl target) {
        target.setEnabled(source.enabled);
        // The group value is carried over through setLevel.
        target.setLevel(source.group);
        target.value = source.value;
    }

    private static void copyPatternState(PatternWidget source, PatternWidget target) {
        target.setColor(source.color);
    }

    private static void copyNodeState(SceneNode source, SceneNode target) {
        target.clipChildren = source.clipChildren;
        target.setOrigin(source.originX, source.originY);
        target.setLayer(source.layer);
    }

    private static void copyWidgetState(Widget source, Widget target) {
        target.setPosition(source.left, source.top);
        target.setSize(source.width, source.height);
        target.setVisible(source.visible);
        target.setContainer(source.container);
    }
}
