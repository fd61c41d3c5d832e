public abstract class Layout extends SceneNode {

   public final int getWidth() {
      return this.getPreferredWidth();
   }

   public final int getHeight() {
      return this.getPreferredHeight();
   }

   public final int getCellTopLeft(short index) {
      return this.measureCellTopLeft(index);
   }

   public final int getCellSize(short index) {
      return this.measureCellSize(index);
   }

   public final int getCellCenter(short index) {
      return this.measureCellCenter(index);
   }

   public abstract int getLeftMargin();

   public abstract int getRightMargin();

   public abstract int getBottomMargin();

   public abstract int getPreferredWidth();

   public abstract int getPreferredHeight();

   public abstract int measureCellTopLeft(short index);

   public abstract int measureCellSize(short index);

   public abstract int measureCellCenter(short index);

   public void paint(Sprite painter) {
      super.paint(painter);
   }

   public final int fetchLeftMargin() {
      return this.getLeftMargin();
   }

   public final int fetchRightMargin() {
      return this.getRightMargin();
   }

   public final int fetchBottomMargin() {
      return this.getBottomMargin();
   }
}
