public class DelegatingWidget extends SceneNode {

   public UiListener delegate;

   public final void onMessage(int time, int elapsed) {
      this.delegate.onMessage(time, elapsed);
   }

   public boolean onEvent(Widget actor, int id, int param) {
      return this.delegate.onEvent(actor, id, param);
   }

    public DelegatingWidget() {
    }
}
