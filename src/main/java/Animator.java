/**
 * Widget lifecycle: start registers it, update registers it and then makes it current, stop
 * unregisters it, and attach sets a scene node as its container.
 */
public class Animator extends DelegatingWidget {

   public final void start() {
      this.register();
   }

   public final void stop() {
      this.unregister();
   }

   public final void update() {
      this.register();
      this.makeCurrent();
   }

   public final void attach(SceneNode node) {
      this.setContainer(node);
   }
}
