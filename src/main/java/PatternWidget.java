public final class PatternWidget extends Widget {

   public short[] pattern = ShortVec3.newShortVec();

   public final void onEvent(int eventType, boolean isSecondPass, PositionedNode node) {
      switch (eventType) {
         case 8:
            if (isSecondPass) this.setPattern(node.getPositions());
            else node.setPositions(this.pattern);
            return;
         default:
            super.onEvent(eventType, isSecondPass, node);
      }
   }

   private void paintPattern(Sprite painter, short boundsX, short boundsY, short width, short height) {
      painter.paintSegment(boundsX, boundsY, width, height, ShortVec3.getX(this.pattern), ShortVec3.getY(this.pattern), ShortVec3.getZ(this.pattern));
   }

   public final void setPattern(short[] v) {
      if(!ShortVec3.vecEquals(v, this.pattern)) {
         ShortVec3.copyVec(v, this.pattern);
         this.invalidate();
      }
   }

   public final void paint(Sprite painter) {
      this.paintPattern(painter, this.left, this.top, this.width, this.height);
   }

   public final void readFrom(SaveReader r) {
      super.readFrom(r);
      ShortVec3.readVec(r, this.pattern);
   }
}
