public abstract class Layout extends SceneNode {

   public final int getWidth() {
      return this.getPreferredWidth();
   }

   public final int getHeight() {
      return this.getPreferredHeight();
   }

   public final int getCellTopLeft(short height) {
      return this.measureCellTopLeft(height);
   }

   public final int getCellSize(short width) {
      return this.measureCellSize(width);
   }

   public final int getCellCenter(short width) {
      return this.measureCellCenter(width);
   }

   public abstract int getLeftMargin();

   public abstract int getRightMargin();

   public abstract int getBottomMargin();

   public abstract int getPreferredWidth();

   public abstract int getPreferredHeight();

   public abstract int measureCellTopLeft(short height);

   public abstract int measureCellSize(short width);

   public abstract int measureCellCenter(short width);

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
