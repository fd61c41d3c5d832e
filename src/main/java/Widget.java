/**
 * Base class of all on-screen elements: position, size, visibility and the containing node.
 */
public abstract class Widget extends Subscriber {
   public short left;
   public short top;
   public Widget link;
   public short width;
   public short height;
   public SceneNode container;
   public boolean visible = true;

   public Widget() {
   }

   public static Widget asWidget(Object o) {
      return (Widget)o;
   }

   /**
    * Moves this widget from its current container, if any, into {@code parent}.
    */
   public final void setContainer(SceneNode parent) {
      // The old root is notified before removal, while the old chain still exists. The new root is
      // notified after appending, so isRoot sees the new chain.
      SceneNode oldParent = this.container;
      if (oldParent != null) {
         this.notifyRoot(false);
         oldParent.removeChild(this);
      }
      this.container = parent;
      if (parent != null) {
         parent.appendChild(this);
         this.notifyRoot(true);
      }
   }

   public final void makeCurrent() {
      Game.current().switchScreen(this);
   }

   public final void setSelected(boolean value) {
      this.dispatchEvent(this, -128, value ? 1 : 0);
   }

   public Widget getWidget() {
      return this;
   }

   /**
    * Determines whether the game's active widget is this node or lies below it.
    */
   public final boolean isFocused() {
      return this.contains(Game.current().activeScreen);
   }

   /**
    * Determines if this node is the same as {@code node} or one of its ancestors.
    */
   public final boolean contains(Widget node) {
      // Walks from node up through its containers, so a node contains itself.
      for(; node != null; node = node.container)
         if (node == this) return true;
      return false;
   }

   /**
    * Counts the number of nodes from the root down to and including this one.
    */
   public final int depth() {
      Widget node = this;
      int d = 0;
      // A node without a container has depth 1.
      do { d++; node = node.container;
      } while (node != null);
      return d;
   }

   /**
    * Triggers callbacks from this node up the hierarchy and aborts when the first callback returns true.
    */
   public final void dispatchEvent(Widget source, int id, int param) {
      // Each node gets onEvent and then onEventAfter before the event moves to its container; the
      // first true result ends the walk.
      Widget node = this;
      do {
         if (node.onEvent(source, id, param)) return;
         if (node.onEventAfter(source, id, param)) return;
         node = node.container;
      } while (node != null);
   }


   /**
    * First handler called on each node while an event travels up the tree;
    * returning true stops the dispatch.
    */
   public boolean onEvent(Widget source, int id, int param) {
      return false;
   }

   /**
    * Second handler called on each node while an event travels up the tree;
    * returning true stops the dispatch.
    */
   public boolean onEventAfter(Widget source, int id, int param) {
      return false;
   }

   /**
    * Moves this widget, notifies the change and repaints the old and new area.
    */
   public final void setPosition(short newLeft, short newTop) {
      // Invalidating before and after the change repaints both the old and the new area.
      this.invalidate();
      this.left = newLeft;
      this.top = newTop;
      this.onBoundsChanged();
      this.invalidate();
   }

   /**
    * Moves and resizes this widget, notifies the change and repaints the old and new area.
    */
   public final void setBounds(short newLeft, short newTop, short width, short height) {
      this.invalidate();
      this.left = newLeft;
      this.top = newTop;
      this.width = width;
      this.height = height;
      this.onBoundsChanged();
      this.invalidate();
   }

   /**
    * Centers this widget within the given area without repainting.
    */
   public final void centerIn(short areaLeft, short areaTop, short areaWidth, short areaHeight) {
      // The shift binds looser than the subtraction, so the difference is halved. For example,
      // area width 100 and widget width 40 give left = areaLeft + 30; a wider widget gets a
      // negative offset.
      this.left = (short)(areaLeft+(areaWidth-this.width >> 1));
      this.top = (short)(areaTop+(areaHeight-this.height >> 1));
   }

   /**
    * Resizes this widget, notifies the change and repaints the old and new area.
    */
   public final void setSize(short width, short height) {
      this.invalidate();
      this.width = width;
      this.height = height;
      this.onBoundsChanged();
      this.invalidate();
   }

   /**
    * When the visibility differs from {@code value}, updates it, notifies the change
    * and repaints this Widget.
    */
   public final void setVisible(boolean value) {
      if (this.visible != value) {
         this.visible = value;
         this.onLayoutChanged();
         this.invalidate();
      }
   }

   public final void bringToFront() {
      // Requires a container; these four reorder methods fail on a widget without one.
      this.container.moveToEnd(this);
      this.invalidate();
   }

   public final void sendToBack() {
      this.container.prependChild(this);
      this.invalidate();
   }

   public final void moveAfter(Widget node) {
      this.container.insertAfter(this, node);
      this.invalidate();
   }

   public final void moveBefore(Widget node) {
      this.container.insertBefore(this, node);
      this.invalidate();
   }

   public final boolean isRoot() {
      Widget root, next = this;
      do {
         root = next;
         next = root.container;
      } while (next != null);
      // True only when the topmost ancestor is the current Game.
      return root == Game.current();
   }

   /**
    * Attempts to clear the active screen when it was the active screen.
    */
   public void onVisibilityChanged(boolean value) {
      if (!value) {
         Game game = Game.current();
         if(game.activeScreen == this) game.clearActiveScreen();
      }
   }

   /**
    * Adds to the dirty region.
    */
   public final void invalidate() {
      ResourceLoader.getRenderer().addDirtyArea(this);
   }

   /**
    * Draws this Widget.
    */
   public abstract void paint(Sprite sprite);

   /**
    * Reads position, size and the visibility flag.
    */
   public void readFrom(SaveReader reader) {
      this.left = reader.readShort();
      this.top = reader.readShort();
      this.width = reader.readShort();
      this.height = reader.readShort();
      // Only bit 0 of the mode byte is used.
      int mode = reader.readByteSafe();
      this.visible = ((mode&1) != 0);
   }

   public void onEvent(int propertyId, boolean apply, PositionedNode track) {
      if (apply) {
         short x = 0;
         short y = 0;
         // apply copies values from track into this widget; otherwise this widget's values are
         // written into track.
         if (propertyId == 1 || propertyId == 2 || propertyId == 3) {
            x = track.getX();
            y = track.getY();
         }
         switch (propertyId) {
            case 1:
               this.setPosition(x, y);
               return;
            case 2:
               this.setSize(x, y);
               return;
            case 3:
               // Resizes about the current center. For example, left 10 and width 20 (center 20)
               // resized to width 30 give left 5.
               this.setBounds((short)((this.left+(this.width >> 1))-(x >> 1)), (short)((this.top+(this.height >> 1))-(y >> 1)), x, y);
               return;
            case 4:
               short[] rect = track.getRect();
               this.setBounds(Rect.getX(rect), Rect.getY(rect), Rect.getWidth(rect), Rect.getHeight(rect));
               return;
            case 5:
               this.setVisible(track.isOddX());
               return;
            default:
         }
      } else switch (propertyId) {
         case 1:
            track.setOffsets(this.left, this.top);
            return;
         case 2:
         case 3:
            track.setOffsets(this.width, this.height);
            return;
         case 4:
            track.setBounds(this.left, this.top, this.width, this.height);
            return;
         case 5:
            track.setOffsetFlag(this.visible);
            return;
         default:
      }
      // Ids not handled above fall through to the superclass.
      super.onEvent(propertyId, apply, track);
   }

   public void onLayoutChanged() {
   }

   public void onBoundsChanged() {
   }

   /**
    * When this widget hangs below the game root, repaints it and reports the visibility change.
    */
   public final void notifyRoot(boolean value) {
      if (this.isRoot()) {
         this.invalidate();
         this.onVisibilityChanged(value);
      }
   }

   /**
    * Returns {@code top} translated through the container chain.
    */
   public final short getAbsoluteY() {
      SceneNode parent = this.container;
      // The parent's origin scrolls its children. For example, top 5 with parent absolute Y 20 and
      // originY 10 gives 15.
      if(parent != null) return (short)(this.top+parent.getAbsoluteY()-parent.originY);
      return this.top;
   }

   /**
    * Returns {@code left} translated through the container chain.
    */
   public final short getAbsoluteX() {
      SceneNode parent = this.container;
      if (parent != null) return (short)(this.left+parent.getAbsoluteX()-parent.originX);
      return this.left;
   }

   /**
    * Returns {@code top + height - 1}.
    */
   public final short getBottom() {
      // The bottom is inclusive, so a height of 0 yields top - 1.
      return (short)(this.top+this.height-1);
   }

   /**
    * Returns {@code left + width - 1}.
    */
   public final short getRight() {
      return (short)(this.left+this.width-1);
   }

   public final short[] getBoundsArray() {
      return ShortPair.pairOf(this.width, this.height);
   }
}
