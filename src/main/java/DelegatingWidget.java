public class DelegatingWidget extends SceneNode {

   public UiListener delegate;

   public final void onMessage(int id, int param2) {
      this.delegate.onMessage(id, param2);
   }

   public boolean onEvent(Widget actor, int id, int param) {
      return this.delegate.onEvent(actor, id, param);
   }

    public DelegatingWidget() {
    }
}
