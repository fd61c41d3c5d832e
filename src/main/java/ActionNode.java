/**
 * Keeps a stack of menu nodes chained through next, with Game.currentMenu as the top, and moves
 * between them with negative event ids. pushAction stores Game.mode and sends -117, and
 * finishAction reads that mode: 1 unwinds the chain down to the target and makes it current, and 2
 * detaches the node above. Each finish clears the selection and sets the mode back to 0.
 */
public final class ActionNode extends SceneNode
{
  public ActionNode next;

  private static void dispatch(int param)
  {
    Game game = Game.current();
    ActionNode top = game.currentMenu;
    ActionNode below = top.next;
    // With no node below, popping ends the menu instead of pushing.
    if (below != null)
    {
      pushAction((byte)1, below, param);
      return;
    }
    game.cancelActive();
    game.currentMenu = null;
    top.setContainer(null);
  }

  private void finishAction()
  {
    Game game = Game.current();
    byte mode = game.mode;
    Widget other;
    if (mode == 1)
      other = game.currentMenu;
    else
      other = next;
    SceneNode parent = null;
    if (other != null)
    {
      if (container == null)
        parent = other.container;
      if (mode == 1)
      {
        dispatchEvent(other, -116, -1);
        game.currentMenu = this;
      }
      else if (mode == 2)
      {
        other.setContainer(null);
      }
      if (parent != null)
        setContainer(parent);
    }
    game.clearSelection();
    invalidate();
    game.mode = 0;
  }

  private void forward(Widget sender, int id, int param)
  {
    setContainer(null);
    next.dispatchEvent(sender, id, param);
  }

  private static void pushAction(byte mode, ActionNode node, int param)
  {
    Game game = Game.current();
    // Only -2 links the node on top; other values act on the chain as it stands.
    if (param == -2)
    {
      node.next = game.currentMenu;
      game.currentMenu = node;
    }
    game.mode = mode;
    game.cancelActive();
    node.dispatchEvent(game.currentMenu, -117, param);
  }

  // -118 detaches the sender, -117 finishes a push, -116 unwinds the chain down to this node, -115 pops.
  public final boolean onEventAfter(Widget sender, int id, int param)
  {
    switch (id)
    {
    case -118:
      sender.setContainer(null);
      return true;
    case -117:
      finishAction();
      return true;
    case -116:
      {
        ActionNode below;
        // The sender must reach this node through next. Each node above it is unlinked and then
        // told to detach by the node below it.
        for (ActionNode node = (ActionNode)sender; node != this; node = below)
        {
          below = node.next;
          node.next = null;
          below.dispatchEvent(node, -118, -1);
        }
        return true;
      }
    case -115:
      if (next != null)
      {
        forward(sender, id, param);
      }
      else
      {
        Game game = Game.current();
        dispatchEvent(game.currentMenu, -116, -1);
        game.currentMenu = this;
        game.mode = 0;
        // this.next is null here, so dispatch clears currentMenu and detaches this node.
        dispatch(-3);
      }
      return true;
    default:
      return false;
    }
  }
}
