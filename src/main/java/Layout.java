/**
 * Abstract layout node whose public getters each forward to one abstract measure method, so a
 * subclass supplies all of the geometry: four corners, a start center, and the top-left, size and
 * center of the cell at a given index. Each measurement comes back as a single int, and the
 * subclass decides how a point or size is packed into it. paint only calls the SceneNode version.
 */
public abstract class Layout extends SceneNode {

   public final int getLowerRight() {
      return this.measureLowerRight();
   }

   public final int getStartCenter() {
      return this.measureStartCenter();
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

   public abstract int measureUpperLeft();

   public abstract int measureUpperRight();

   public abstract int measureLowerLeft();

   public abstract int measureLowerRight();

   public abstract int measureStartCenter();

   public abstract int measureCellTopLeft(short index);

   public abstract int measureCellSize(short index);

   public abstract int measureCellCenter(short index);

   public void paint(Sprite painter) {
      super.paint(painter);
   }

   public final int getUpperLeft() {
      return this.measureUpperLeft();
   }

   public final int getUpperRight() {
      return this.measureUpperRight();
   }

   public final int getLowerLeft() {
      return this.measureLowerLeft();
   }
}
