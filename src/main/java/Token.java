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

  public final void applyState(PlayerState paramPlayerState, int paramInt1, int paramInt2) {
    int i = 24 + paramInt1;
    setLayer2(i);
    setLayerIndex(OrderedSprite.addOne(paramPlayerState.maxHealth));
    if (paramInt2 == 0)
    {
      setOffset((short)-4, (short)-3);
    }
  }

  public static Token[] createArray(int paramInt1)
  {
    Token[] arrayOfToken = new Token[paramInt1];
    for (int i = 0; i < paramInt1; i++)
    {
      Token localToken = new Token();
      arrayOfToken[i] = localToken;
    }
    return arrayOfToken;
  }
}
