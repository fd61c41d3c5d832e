/**
 * A scrollable list of item widgets shown through the layout node, with optional previous and next
 * arrow toggles. Direction keys that reach onEventAfter become a direction: keys 1 and 2 when
 * vertical, keys 3 and 4 otherwise. On a key repeat, moveFocus uses that direction to find the
 * next item the layout reports as lying past its edge and scrolls the layout to it. centerFocus
 * places the layout origin after loading or on event -114. refreshLayout then sets arrow
 * visibility and enabled state from the offsets of the first and last items that sit inside the
 * layout. items holds itemCount entries in an array of maxItems, so maxItems must be set before
 * that array is created.
 */
public class ChoiceGroup extends SceneNode {

   /**
    * Only nextArrow is ever checked for null before both arrows are used, so the two arrows must
    * be set together or left null together.
    */
   public ToggleControl prevArrow;
   public ToggleControl nextArrow;
   /**
    * Scrolled node holding the items; computeOffset on it gives each item's offset on both axes,
    * and moving its origin brings items into view.
    */
   public SceneNode layout;
   /**
    * Picks the scroll axis: when true, keys 1 and 2 and the second offset component are used;
    * otherwise keys 3 and 4 and the first component.
    */
   public boolean vertical;
   /**
    * When true and the items fit inside the layout, centerFocus centers them instead of aligning
    * the first item to the origin.
    */
   public boolean centered;

   /**
    * Maximum number of items that this group can have.
    */
   public int maxItems;
   /**
    * Number of used entries at the front of items; setMaxItems clamps it to the new capacity.
    */
   public int itemCount;

   public Widget[] items;

   public ChoiceGroup() {
      this.vertical = true;
   }

   /**
    * Moves focus by one item in the direction given by the sign of <code>dir</code>.
    */
   public void moveFocusBy(int dir) {
      this.moveFocus(dir, true);
   }
   
   public static ChoiceGroup asChoiceGroup(Object o) {
      return (ChoiceGroup)o;
   }

   /**
    * Keeps the first min(maxItems, itemCount) items, and later slots stay null; for example,
    * capacity 3 with 5 items keeps items 0 to 2 and sets itemCount to 3.
    */
   public final void setMaxItems(int capacity) {
      this.maxItems = capacity;
      // createItemArray sizes the array from maxItems, so maxItems must be assigned first.
      Widget[] newItems = this.createItemArray();
      int toCopy = (this.maxItems < this.itemCount) ? this.maxItems : this.itemCount;
      for (int i = 0; i < toCopy; i++) {
         newItems[i] = this.items[i];
      }
      this.items = newItems;
      this.itemCount = toCopy;
   }

   /**
    * Runs on each node after onEvent while an event climbs the tree, and returning true stops the
    * climb. Screen treats -121 as a key release, -119 as a repeat and -120 as a press, so all
    * three reach the direction handling here.
    */
   public boolean onEventAfter(Widget sender, int id, int param) {
      if (id == -114) {
         this.centerFocus();
         return true;
      }
      if (id == -128) {
         this.setArrowsEnabled(param);
         // Returns false so the -128 event keeps travelling to ancestors after the arrows are
         // updated.
         return false;
      }
      if (id == -125) {
         boolean nextSelected = ((this.nextArrow != null) && this.nextArrow.contains(sender));
         boolean prevSelected = ((this.prevArrow != null) && this.prevArrow.contains(sender));
         // Parameter 0 or 3 on an arrow, or on a widget inside one, is announced as event -111
         // with 1 from this group.
         if ((0 == param) || (3 == param)) {
            if (nextSelected || prevSelected) {
               this.dispatchEvent(this, -111, 1);
            }
         }
      } else if ((id == -121) || (id == -120) || (id == -119)) {
         // Direction -1 moves backward and 1 forward; keys that don't match the current axis leave
         // it at 0 and fall through to isCommandAccepted.
         int dir = 0;
         if (this.vertical) {
            if (param == 1) {
               dir = -1;
            } else if (param == 2) {
               dir = 1;
            }
         } else {
            if (param == 3) {
               dir = -1;
            } else if (param == 4) {
               dir = 1;
            }
         }
         if (0 != dir) {
            // With no items, direction keys are consumed and nothing else happens.
            if (this.itemCount <= 0) {// nothing to do
               return true;
            }
            if (this.nextArrow != null) {
               // The arrow for the key's direction stays highlighted during press and repeat, and
               // a release clears the highlight.
               ToggleControl arrow = (dir == 1) ? this.nextArrow : this.prevArrow;
               arrow.setHighlighted(-121 != id);
            } else if (-121 == id) {
               this.dispatchEvent(this, -111, 1);
            }
            // Only key repeats scroll; a press or release alone only changes the arrow highlight.
            if (id == -119) {
               this.moveFocusBy(dir);
            }
            return true;
         } else if (this.isCommandAccepted(id, param)) {
            return true;
         }
      }
      return super.onEventAfter(sender, id, param);
   }

   /**
    * A forward search takes the first visible item whose axis offset, computed with true, is
    * positive; a backward search takes the last one whose offset, computed with false, is
    * negative. For example, if items 3 and 4 of five report positive vertical offsets, forward
    * picks item 3. If no item matches, nothing changes and no event is sent.
    */
   public void moveFocus(int dir, boolean apply) {
      int index = -1;
      Widget[] arr = this.items;
      short[] offsetCoords = ShortPair.newPair();
      if (dir == 1) {// Search front-to-back for the first visible item past the far edge
         for (int i = 0; i < this.itemCount; i++) {
            this.layout.computeOffset(offsetCoords, arr[i], true);
            int offset = this.vertical ? ShortPair.getSecond(offsetCoords) : ShortPair.getFirst(offsetCoords);
            if ((offset > 0) && arr[i].visible) {
               index = i;
               break;
            }
         }
      } else {// Search back-to-front for the first visible item before the near edge
         for (int i = this.itemCount - 1; i >= 0; i--) {
            this.layout.computeOffset(offsetCoords, arr[i], false);
            int offset = this.vertical ? ShortPair.getSecond(offsetCoords) : ShortPair.getFirst(offsetCoords);
            if ((offset < 0) && arr[i].visible) {
               index = i;
               break;
            }
         }
      }
      if (index >= 0) {
         if (arr[index] instanceof ParagraphLayout) {
            // Paragraph items scroll by one line instead of aligning; with a font height of 12 and
            // direction -1, the layout moves by -12 vertically.
            short offs = (short)(((ParagraphLayout)arr[index]).getFontHeight()*dir);
            this.layout.translate((short)0, offs);
         } else this.layout.alignTo(arr[index], dir == 1);
         this.updateArrows();
         this.dispatchEvent(this, -111, 0);
      }
   }

   /**
    * Lets subclasses consume a navigation command that does not move the focus.
    */
   public boolean isCommandAccepted(int id, int param) {
      // The default false lets unmatched keys fall through to the superclass handler.
      return false;
   }

   public final void setItem(int index, Widget value) {
      this.items[index] = value;
   }

   public final Widget getItem(int index) {
      return this.items[index];
   }

   public final short getSpan() {
      return this.vertical ? this.getVerticalSpan() : this.getHorizontalSpan();
   }

   /**
    * The read order must match the saved layout: next arrow, previous arrow, layout, two flags,
    * itemCount, maxItems, then itemCount items. itemCount must not exceed maxItems, because items
    * is sized from maxItems.
    */
   public void readFrom(SaveReader r) {
      super.readFrom(r);
      this.nextArrow = ToggleControl.asToggle(r.readValue((byte)9, true, false));
      this.prevArrow = ToggleControl.asToggle(r.readValue((byte)9, true, false));
      this.layout = SceneNode.asSceneNode(r.readValue((byte)4, true, false));
      this.vertical = r.readBoolean();
      this.centered = r.readBoolean();
      this.itemCount = r.readInt();
      this.maxItems = r.readInt();
       this.items = this.createItemArray();
       for (int i = 0; i < this.itemCount; i++) {
           Widget item = Widget.asWidget(r.readValue((byte)-57, true, false));
           this.items[i] = item;
       }
      if (SaveReader.supportsGc()) {
         this.centerFocus();
      }
   }

   /**
    * Any nonzero mode activates both arrows and zero deactivates them.
    */
   public final void setArrowsEnabled(int mode) {
      if (this.nextArrow != null) {
         boolean active = (mode != 0);
         this.nextArrow.setActive(active);
         this.prevArrow.setActive(active);
      }
   }

   /**
    * Returns the first visible item whose container is the layout or lies below it, otherwise
    * items[0]. Callers check itemCount first, since with no items the fallback has nothing valid
    * to return.
    */
   public final Widget getFirstItem() {
      Widget[] arr = this.items;
      for (int i = 0; i < this.itemCount; i++) {
          if (arr[i].visible && this.layout.contains(arr[i].container)) {
              return arr[i];
          }
      }
      return this.items[0];
   }

   public final Widget getLastItem() {
      Widget[] arr = this.items;
      for (int i = this.itemCount - 1; i >= 0; i--) {
          if (arr[i].visible && this.layout.contains(arr[i].container)) {
              return arr[i];
          }
      }
      return this.items[this.itemCount - 1];
   }

   /**
    * Measures from the first item's absolute top to the last item's bottom; a first item at y 10
    * and a last at y 50 with height 20 give 60.
    */
   public final short getVerticalSpan() {
      Widget last = this.getLastItem();
      short lastStart = last.getAbsoluteY();
      return (short)(lastStart + last.height - this.getFirstItem().getAbsoluteY());
   }

   public final short getHorizontalSpan() {
      Widget last = this.getLastItem();
      short lastStart = last.getAbsoluteX();
      return (short)(lastStart + last.width - this.getFirstItem().getAbsoluteX());
   }

   /**
    * span becomes 1 when the items overflow the layout on the scroll axis. When centered and the
    * items fit, the origin is offset by half the free space: height 100, first top 0 and last
    * bottom 59 give -(100+0-59)/2 = -20. Otherwise the first item's top or left becomes the
    * origin, and the other axis keeps its origin. refreshLayout runs even with no items.
    */
   public final void centerFocus() {
      if (this.itemCount > 0) {
         Widget firstPartial = this.getFirstItem();
         Widget lastPartial = this.getLastItem();
         int span;
         SceneNode parent = this.layout;
         if (this.vertical) {
            span = this.getVerticalSpan();
            span = (span > parent.height) ? 1 : 0;
         } else {
            span = this.getHorizontalSpan();
            span = (span > parent.width) ? 1 : 0;
         }
         short xOfs = parent.originX;
         short yOfs = parent.originY;
         if (this.centered && (span == 0)) {
            if (this.vertical) {
               yOfs = (short)(-(parent.height + firstPartial.top - lastPartial.getBottom())/2);
            } else {
               xOfs = (short)(-(parent.width + firstPartial.left - lastPartial.getRight())/2);
            }
         } else if (this.vertical) {
            yOfs = firstPartial.top;
         } else {
            xOfs = firstPartial.left;
         }
         parent.setOrigin(xOfs, yOfs);
      }
      this.refreshLayout();
   }

   /**
    * Visibility is updated before enabled state.
    */
   public final void refreshLayout() {
      this.updateArrowsEnabled();
      this.updateArrows();
   }

   public final Widget[] createItemArray() {
      return new Widget[this.maxItems];
   }

   /**
    * Arrows are hidden when there are no items, or when all four offset components of the first
    * and last items are zero; otherwise both are shown.
    */
   public final void updateArrowsEnabled() {
      if (this.nextArrow != null) {
         boolean visible = false;
         if (this.itemCount > 0) {
            short[] partials = ShortPair.newPair();
            this.layout.computeOffset(partials, this.getFirstItem(), false);
            boolean aFirst = ShortPair.getFirst(partials) == 0;
            boolean aSecond = ShortPair.getSecond(partials) == 0;
            this.layout.computeOffset(partials, this.getLastItem(), true);
            boolean zFirst = ShortPair.getFirst(partials) == 0;
            boolean zSecond = ShortPair.getSecond(partials) == 0;
            visible = !aFirst || !aSecond || !zFirst || !zSecond;
         }
         this.nextArrow.setVisible(visible);
         this.prevArrow.setVisible(visible);
      }
   }

   /**
    * The previous arrow is enabled when the first item's second offset component is negative, and
    * the next arrow when the last item's is positive.
    */
   public void updateArrows() {
      if ((this.nextArrow != null) && (this.itemCount > 0)) {
         short[] offsets = ShortPair.newPair();
         this.layout.computeOffset(offsets, this.getFirstItem(), false);
         short offset = ShortPair.getSecond(offsets);
         this.prevArrow.setEnabled(offset < 0);
         this.layout.computeOffset(offsets, this.getLastItem(), true);
         offset = ShortPair.getSecond(offsets);
         this.nextArrow.setEnabled(offset > 0);
      }
   }
}
