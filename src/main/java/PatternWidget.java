/**
 * Widget that fills its bounds with one solid color held as a three-component short vector. In
 * onEvent, property 8 either writes the color into the node or, on the second pass, takes the
 * node's positions as the new color; every other property goes to Widget.
 */
public final class PatternWidget extends Widget {

   public short[] color = ShortVec3.newShortVec();

   public final void onEvent(int eventType, boolean isSecondPass, PositionedNode node) {
      switch (eventType) {
         case 8:
            if (isSecondPass) this.setColor(node.getPositions());
            else node.setPositions(this.color);
            return;
         default:
            super.onEvent(eventType, isSecondPass, node);
      }
   }

   private void paintPattern(Sprite painter, short boundsX, short boundsY, short width, short height) {
      painter.fillRect(boundsX, boundsY, width, height, ShortVec3.getX(this.color), ShortVec3.getY(this.color), ShortVec3.getZ(this.color));
   }

   /**
    * Copies and repaints only when the color actually differs, so setting the same color causes no
    * redraw.
    */
   public final void setColor(short[] rgb) {
      if(!ShortVec3.vecEquals(rgb, this.color)) {
         ShortVec3.copyVec(rgb, this.color);
         this.invalidate();
      }
   }

   public final void paint(Sprite painter) {
      this.paintPattern(painter, this.left, this.top, this.width, this.height);
   }

   /**
    * The three color components follow Widget's own fields in the saved data.
    */
   public final void readFrom(SaveReader r) {
      super.readFrom(r);
      ShortVec3.readVec(r, this.color);
   }
}
