/**
 * Token sprite for a player: applyState loads layer 24 plus index, sets the layer offset from
 * addOne of stackIndex and shifts by (-4, -3) on board kind 0; each update clears its children.
 */
public final class Token extends OrderedSprite
{
  public Token()
  {
    super((short)-6, (short)-12, 9);
  }

  public final void onUpdate()
  {
    super.onUpdate();
    Utils.clearChildren(this);
  }

  public final void applyState(PlayerState player, int index, int boardKind) {
    loadCurrentLayer(24 + index);
    setLayerOffset(OrderedSprite.addOne(player.stackIndex));
    if (boardKind == 0)
    {
      setOffset((short)-4, (short)-3);
    }
  }

  public static Token[] createArray(int count)
  {
    Token[] tokens = new Token[count];
    for (int i = 0; i < count; i++)
    {
      tokens[i] = new Token();
    }
    return tokens;
  }
}
