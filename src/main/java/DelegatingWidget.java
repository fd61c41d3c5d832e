/**
 * Forwards messages and events to the UiListener in delegate, which must be set before either
 * arrives.
 */
public class DelegatingWidget extends SceneNode {

   public UiListener delegate;

   public final void onMessage(int time, int elapsed) {
      this.delegate.onMessage(time, elapsed);
   }

   public boolean onEvent(Widget source, int id, int param) {
      return this.delegate.onEvent(source, id, param);
   }

    public DelegatingWidget() {
    }
}
