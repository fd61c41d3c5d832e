public final class ActionNode extends SceneNode
{
  public ActionNode next;

  private static void dispatch(int paramInt)
  {
    Game localGame = Game.current();
    ActionNode localActionNode1 = localGame.currentMenu;
    ActionNode localActionNode2 = localActionNode1.next;
    if (localActionNode2 != null)
    {
      pushAction((byte)1, localActionNode2, paramInt);
      return;
    }
    localGame.cancelActive();
    localGame.currentMenu = null;
    localActionNode1.setContainer((SceneNode)null);
  }

  private void finishAction()
  {
    Game localGame = Game.current();
    byte b = localGame.mode;
    Widget localWidget;
    if (b == 1)
      localWidget = localGame.currentMenu;
    else
      localWidget = next;
    SceneNode localSceneNode = null;
    if (localWidget != null)
    {
      if (container == null)
        localSceneNode = localWidget.container;
      if (b == 1)
      {
        dispatchEvent(localWidget, -116, -1);
        localGame.currentMenu = this;
      }
      else if (b == 2)
      {
        localWidget.setContainer((SceneNode)null);
      }
      if (localSceneNode != null)
        setContainer(localSceneNode);
    }
    localGame.clearSelection();
    invalidate();
    localGame.mode = 0;
  }

  private void forward(Widget paramWidget, int paramInt1, int paramInt2)
  {
    setContainer((SceneNode)null);
    next.dispatchEvent(paramWidget, paramInt1, paramInt2);
  }

  private static void pushAction(byte paramByte, ActionNode paramActionNode, int paramInt)
  {
    Game localGame = Game.current();
    if (paramInt == -2)
    {
      paramActionNode.next = localGame.currentMenu;
      localGame.currentMenu = paramActionNode;
    }
    localGame.mode = paramByte;
    localGame.cancelActive();
    ActionNode localActionNode2 = localGame.currentMenu;
    paramActionNode.dispatchEvent(localActionNode2, -117, paramInt);
  }

  // -118 detaches the sender, -117 finishes a push, -116 unwinds the chain down to this node, -115 pops.
  public final boolean onEventAfter(Widget paramWidget, int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
    case -118:
      paramWidget.setContainer((SceneNode)null);
      return true;
    case -117:
      finishAction();
      return true;
    case -116:
      {
        ActionNode localActionNode2;
        for (ActionNode localActionNode3 = (ActionNode)paramWidget; localActionNode3 != this; localActionNode3 = localActionNode2)
        {
          localActionNode2 = localActionNode3.next;
          localActionNode3.next = null;
          localActionNode2.dispatchEvent(localActionNode3, -118, -1);
        }
        return true;
      }
    case -115:
      if (next != null)
      {
        forward(paramWidget, paramInt1, paramInt2);
      }
      else
      {
        Game localGame = Game.current();
        dispatchEvent(localGame.currentMenu, -116, -1);
        localGame.currentMenu = this;
        localGame.mode = 0;
        dispatch(-3);
      }
      return true;
    default:
      return false;
    }
  }
}
