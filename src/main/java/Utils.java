public final class Utils {
    public static int toColumnIndex(int i) {
        if (i < 7 || i > 16) {
            return -1;
        }
        return i - 7;
    }

    public static int indexOfItem(ItemList2 list, int i) {
        int count = list.getCount();
        for (int i2 = 0; i2 < count; i2++) {
            if (list.getItem2(i2).value == i) {
                return i2;
            }
        }
        return -1;
    }

    public static void insertItem(ItemList2 list, ToggleControl item, int i) {
        item.setVisible(true);
        int count = list.getCount();
        list.itemCount = count + 1;
        short height = item.height;
        for (int i2 = count; i2 > i; i2--) {
            list.setItem(i2, list.getItem(i2 - 1));
            list.getItem(i2).setPosition((short) 0, (short) (i2 * height));
        }
        list.setItem(i, item);
        item.setPosition((short) 0, (short) (i * height));
        list.refreshLayout();
    }

    public static void removeItem(ItemList2 list, int i) {
        list.getItem(i).setVisible(false);
        int count = list.getCount();
        short height = list.getItem(i).height;
        int i2 = i;
        while (i2 < count - 1) {
            list.setItem(i2, list.getItem(i2 + 1));
            list.getItem(i2).setPosition((short) 0, (short) (i2 * height));
            i2++;
        }
        list.itemCount = count - 1;
        list.refreshLayout();
    }

    public static void centerOn(Widget widget) {
        Widget container = widget.container;
        widget.setPosition((short) ((container.width - widget.width) >> 1), (short) ((container.height - widget.height) >> 1));
    }

    public static void clearChildren(SceneNode node) {
        moveChildren(node, null);
    }

    public static void moveChildren(SceneNode node, SceneNode target) {
        for (int countChildren = node.countChildren() - 1; countChildren >= 0; countChildren--) {
            node.getChild(0).setContainer(target);
        }
    }

    public static ShortText trimSpaces(ShortText text) {
        ShortText trimmed = new ShortText(text);
        while (trimmed.length() > 0 && trimmed.charAt(0) == 32) {
            trimmed.insertOne(0);
        }
        int length = trimmed.length() - 1;
        while (length >= 0 && trimmed.charAt(length) == 32) {
            trimmed.insertOne(length);
            length = trimmed.length() - 1;
        }
        return trimmed;
    }

    public static int wrapIndex(int i, int i2, int i3) {
        int i4 = (i3 - i2) + 1;
        int i5 = (i - i2) % i4;
        if (i5 < 0) {
            i5 += i4;
        }
        return i5 + i2;
    }

    public static int step(int i, int i2) {
        return wrapIndex(i + i2, 0, 41);
    }

    public static int clampValue(int i) {
        return FixedMath.shiftRight(0, FixedMath.sqrtShifted(0, FixedMath.fromRaw(i << 0)));
    }

    public static int packPair(int i, int i2) {
        return i + (i2 << 13) + i2;
    }

    public static int packPairNoFlag(int i, int i2) {
        return i + (i2 << 13);
    }

    public static void fillRow(IntList list, int i, int i2, int i3) {
        while (i3 >= i2) {
            list.set(i, i3);
            i3--;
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
                int countChildren = source.countChildren() - 1;
                while (countChildren >= 0) {
                    cloneNode(source.getChild(countChildren)).setContainer(node);
                    countChildren--;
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
            copyWidgetState(widget, copy);
        }
        return copy;
    }

    public static void detachTree(Widget widget) {
        if (widget instanceof SceneNode) {
            SceneNode node = (SceneNode) widget;
            for (int countChildren = node.countChildren() - 1; countChildren >= 0; countChildren--) {
                detachTree(node.getChild(0));
            }
        }
        widget.setContainer(null);
    }

    public static boolean sameSign(int i, int i2) {
        return (i >= 0 && i2 >= 0) || (i <= 0 && i2 <= 0);
    }

    public static long gcd(long j, long j2) {
        do {
            j %= j2;
            if (j == 0) {
                return j2;
            }
            j2 %= j;
        } while (j2 != 0);
        return j;
    }

    private static void copyParagraphState(ParagraphLayout source, ParagraphLayout target) {
        target.setFont(source.font);
        target.setAlign(source.align);
        target.setWrapping(source.wrapping);
        ShortText text = source.text;
        if (text != null) {
            text = new ShortText(text);
        }
        target.setText(text);
    }

    private static void copyToggleState(ToggleControl source, ToggleControl target) {
        target.setSelected2(source.enabled);
        target.setLevel(source.group);
        target.value = source.value;
    }

    private static void copyPatternState(PatternWidget source, PatternWidget target) {
        target.setPattern(source.pattern);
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
