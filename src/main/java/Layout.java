public abstract class Layout extends SceneNode {

   public final int getWidth() {
      return this.getPreferredWidth();
   }

   public final int getHeight() {
      return this.getPreferredHeight();
   }

   public final int getWidthFor(short height) {
      return this.measureWidth(height);
   }

   public final int getHeightFor(short width) {
      return this.measureHeight(width);
   }

   public final int getBaselineFor(short width) {
      return this.measureBaseline(width);
   }

   public abstract int getLeftMargin();

   public abstract int getRightMargin();

   public abstract int getBottomMargin();

   public abstract int getPreferredWidth();

   public abstract int getPreferredHeight();

   public abstract int measureWidth(short height);

   public abstract int measureHeight(short width);

   public abstract int measureBaseline(short width);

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
