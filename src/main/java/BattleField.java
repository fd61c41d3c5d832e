/**
 * Draws the board layer of a turn-based board game: four player tokens, one marker per reachable
 * path cell and a cursor sprite. Positions come from the abstract computeBase, getStride and
 * getWidth, which subclasses supply, combined with fixed-point helpers into screen x, y and a
 * depth value. The advance methods only fill in default scale and limit values before calling
 * layoutSprite, which places a token part way between its square and its next square. refreshAll
 * attaches the tokens and cursor, layoutCells places path markers, and rebuild detaches and
 * releases them all again. Marker sprites live in a grow-only array whose length is kept in count.
 */
public abstract class BattleField
  extends SceneNode
{
  /**
   * Four tokens, indexed by player slot; rebuild walks indices 3 down to 0 and so depends on this
   * size.
   */
  public Token[] slots;
  public OrderedSprite[] sprites;
  /**
   * Always equals sprites.length after growSprites, and is 0 after rebuild, when sprites is null.
   */
  public int count;
  public OrderedSprite cursorSprite;

  public final void markByType(short square, boolean visible, Unit unit)
  {
    // Changes only players whose square equals the given one; for example, with players on squares
    // 5, 5 and 9 and square 5, the first two tokens are changed.
    for (int i = unit.count - 1; i >= 0; i--) {
      if (unit.getPlayer(i).square != square) {
        continue;
      }
      int slot = IndexCodec.identity(i);
      Token token = getSlot(slot);
      token.setVisible(visible);
    }
  }

  public BattleField()
  {
    sprites = null;

    slots = Token.createArray(4);
    cursorSprite = new OrderedSprite((short)-4, (short)-22, 7);
  }

  public final void applySelection(boolean selected)
  {
    Unit unit = Unit.current();
    PlayerState player = unit.getPlayer(unit.current);
    // Uses the current player's own square, so the current token and any others sharing that
    // square are changed together.
    markByType(player.square, selected, unit);
  }

  public final void showHighlight()
  {
    setLit(true);
  }

  public final void hideHighlight() {
    setLit(false);
  }

  public final void placeCursor() {
    Unit unit = Unit.current();
    // The cursor sits on the first cell of the unit's current path.
    short cellId = unit.currentPath().peekShort();
    placeSprite(cursorSprite, cellId, unit);
  }

  public final boolean isCursorActive() {
    return cursorSprite.visible;
  }

  // One marker per map cell; markers on cells other than the current player's square stay visible.
  public final void layoutCells(Unit unit) {
    // Detaching every existing marker first means markers beyond cellCount, left over from a
    // longer earlier layout, stay off the board.
    clearSprites();
    int cellCount = unit.pathCount;
    ShortBuffer[] cells = unit.paths;
    short startSquare = unit.currentPlayer().square;
    ensureCapacity(cellCount);
    for (int i = cellCount - 1; i >= 0; i--) {
      short cellId = cells[i].peekShort();
      OrderedSprite sprite = sprites[i];
      sprite.refreshPosition();
      // The sprite is hidden while it is reattached and moved, and is made visible only once it is
      // in its final place.
      sprite.setVisible(false);
      sprite.setContainer(this);
      placeSprite(sprite, cellId, unit);
      sprite.setVisible(startSquare != cellId);
    }
  }

  public final void clearSprites() {
    for (int i = count - 1; i >= 0; i--)
      sprites[i].setContainer(null);
  }

  public final int getCellPosition(short element) {
    return computeBase(element, element, FixedMath.nil(), FixedMath.nil());
  }

  public void rebuild() {
    for (int i = 3; i >= 0; i--) {
      Token token = getSlot(i);
      token.setContainer(null);
      token.updateFrame();
    }
    cursorSprite.updateFrame();
    cursorSprite.setContainer(null);

    clearSprites();
    // Each marker's child drawable is detached before the array is dropped; the next
    // ensureCapacity creates fresh markers.
    for (int i = count - 1; i >= 0; i--)
      releaseSprite(sprites[i]);
    sprites = null;
    count = 0;
  }

  public final Token getSlot(int index) {
    return slots[index];
  }

  /**
   * Called through advanceCore with level as move progress, element and elementMax as the player's
   * square and stack index, elementCurrent and elementCurrentMax as the next square and its stack
   * index, width as scale and height as limit.
   */
  public final void layoutSprite(int index, int level, short element, int elementMax, short elementCurrent, int elementCurrentMax, int width, int height) {
    int stride = FixedMath.passThrough(getStride());

    int levelFixed = FixedMath.fromRaw(level << 16);

    int levelPercent = FixedMath.divScaled(FixedMath.fromRaw(height << 16), 16, levelFixed);

    // At either end of the move the token uses the plain cell base; between the ends computeBase
    // also receives the hMidScreen offset.
    boolean isMaxWidth = (level == 0) || (level == height);

    int layer;
    // The layer follows whichever square the token is nearer: with height 750 and level 400, 800 >
    // 750, so the next square's stack index is used.
    if (2 * level > height)
      layer = elementCurrentMax;
    else {
      layer = elementMax;
    }

    FixedMath.zero();

    // The lines below build hMidScreen by adding arc, which depends only on levelPercent and
    // width, to range, which mixes both stack indices scaled by the stride and levelPercent.
    int upperPercentMinus1 = FixedMath.passThrough(FixedMath.subtractFixed(levelPercent, FixedMath.scaleUp(1, 16)));

    int upperPercent = FixedMath.passThrough(FixedMath.mulShift(levelPercent, 16, levelPercent));

    int maxTimesStride = FixedMath.passThrough(FixedMath.mulShift(FixedMath.scaleUp(elementMax, 16), 16, stride));

    int currentTimesStride = FixedMath.passThrough(FixedMath.mulShift(FixedMath.scaleUp(elementCurrentMax, 16), 16, stride));

    int half = FixedMath.mulShift(maxTimesStride, 16, upperPercentMinus1);
    int range = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(currentTimesStride, 16, levelPercent), half));

    int downBy = FixedMath.passThrough(FixedMath.scaleUp(-1 * width, 16));

    int upBy = FixedMath.passThrough(FixedMath.scaleUp(width, 16));

    int downFactor = FixedMath.mulShift(upperPercent, 16, downBy);

    int arc = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(levelPercent, 16, upBy), downFactor));

    int hMidScreen = FixedMath.addFixed(arc, range);

    int base = computeBase(element, elementCurrent, levelPercent, FixedMath.nil());
    short baseX = ShortPair.first(base);

    short baseY = ShortPair.second(base);
    short spriteY;
    if (!isMaxWidth) {
      int midBase = computeBase(element, elementCurrent, levelPercent, hMidScreen);
      baseX = ShortPair.first(midBase);

      spriteY = ShortPair.second(midBase);
    }
    else {
      // At the ends, the y value is lifted by the combined offset converted through getOffsetY,
      // just as placeSprite lifts stacked tokens.
      spriteY = (short)(baseY - getOffsetY(hMidScreen));
    }

    // Depth starts from the base y and adds a scaled part of hMidScreen, so raised tokens sort in
    // front of lower ones on the same row.
    int depth = baseY + FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.fromRaw(327680), 16, hMidScreen));

    OrderedSprite sprite = getSlot(index);

    sprite.setLayerOffset(OrderedSprite.addOne(layer));
    sprite.placeAt(baseX, spriteY, depth);
  }

  public abstract int getWidth();

  public final void setLit(boolean lit)
  {
    ActorTable registry = ActorTable.getInstance();
    if (lit) {
      // The cursor is moved to the current path before it is shown, so it never appears at a stale
      // cell.
      placeCursor();
      registry.startActorFlag(10, AudioLevels.one(), true);
    }
    else {
      registry.stopSlotActor(10);
    }
    cursorSprite.setVisible(lit);
  }

  public final void placeSprite(OrderedSprite sprite, short cellId, Unit unit) {
    // The stacking offset grows with the number of players already on the cell; for example, two
    // players give two strides of lift.
    int playerCount = unit.countPlayersOn(cellId);

    int base = getCellPosition(cellId);

    short baseX = ShortPair.first(base);

    short baseY = ShortPair.second(base);
    int stride = getStride();

    int fixedNum = FixedMath.fromRaw(playerCount << 16);

    int stackOffset = FixedMath.passThrough(FixedMath.mulShift(fixedNum, 16, stride));

    // The sprite's y is raised by the stack offset converted through getOffsetY, and its depth is
    // the base y plus a scaled share of the same offset.
    sprite.placeAt(baseX, (short)(baseY - getOffsetY(stackOffset)), baseY + FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.fromRaw(327680), 16, stackOffset)));
  }

  public final OrderedSprite createSprite()
  {
    DrawableItem item = new DrawableItem();
    // Each marker uses the image from resource 139281, entry 24.
    item.setItem(ObjectLookup.image(ResourceCache.loadData(139281), 24));
    item.refresh();

    OrderedSprite sprite = new OrderedSprite((short)-4, (short)-3, 6);

    sprite.applyDrawable(item);
    return sprite;
  }

  public static void releaseSprite(OrderedSprite sprite) {
    sprite.getChild(0).setContainer(null);
    sprite.updateFrame();
  }

  public final void ensureCapacity(int size) {
    // The array only grows: asking for fewer markers than count keeps the existing ones.
    if (size <= count) {
      return;
    }
    growSprites(size);
  }

  public final void growSprites(int capacity) {
    OrderedSprite[] newSprites = new OrderedSprite[capacity];
    int oldCount = count;
    OrderedSprite[] oldSprites = sprites;

    // Only indices from oldCount upward get new sprites; for example, with count 3 and capacity 5,
    // indices 3 and 4 are created and 0 to 2 are copied.
    for (int i = capacity - 1; i >= oldCount; i--) {
      newSprites[i] = createSprite();
    }
    for (int i = oldCount - 1; i >= 0; i--) {
      newSprites[i] = oldSprites[i];
    }

    count = capacity;
    sprites = newSprites;
  }

  public final boolean tryAdvance(PlayerState player, int slot, int progress) {
    return tryAdvanceBy(player, slot, progress, 2);
  }

  /**
   * Defaults the limit to 750, the same value advanceWithCap passes.
   */
  public final boolean tryAdvanceBy(PlayerState player, int slot, int progress, int scale) {
    return tryAdvanceCapped(player, slot, progress, scale, 750);
  }

  public final void advanceOnce(PlayerState player, int slot) {
    advanceWithCap(player, slot, 2);
  }

  public final void advanceWithCap(PlayerState player, int slot, int scale) {
    advanceWithLimit(player, slot, scale, 750);
  }

  public final void advanceWithLimit(PlayerState player, int slot, int scale, int limit) {
    int progress = 0;
    // A player whose next square equals its square is drawn at full progress, so it rests exactly
    // on its square with the end-of-move layout.
    if (player.nextSquare == player.square)
      progress = limit;
    advanceCore(player, slot, progress, scale, limit);
  }

  public final void advanceCore(PlayerState player, int slot, int progress, int scale, int limit) {
    layoutSprite(slot, progress, player.square, player.stackIndex, player.nextSquare, player.nextStackIndex, scale, limit);
  }

  public final boolean tryAdvanceCapped(PlayerState player, int slot, int progress, int scale, int limit) {
    boolean capped = false;
    int clamped = progress;
    // Progress at or above the limit is clamped and reported: with progress 900 and limit 750, the
    // token is laid out at 750 and true is returned.
    if (progress >= limit) {
      clamped = limit;
      capped = true;
    }
    advanceCore(player, slot, clamped, scale, limit);
    return capped;
  }

  public final void advanceSimple(PlayerState player, int slot)
  {
    advanceOnce(player, slot);
  }

  public final Token getSprite(int index) {
    return slots[index];
  }

  public final short getOffsetY(int value)
  {
    // Scales the value against getStride() and getWidth() and drops the 16 fraction bits to give a
    // short pixel offset.
    int ratio = FixedMath.divScaled(getStride(), 16, value);
    int widthFixed = FixedMath.fromRaw(getWidth() << 16);
    int offset = FixedMath.mulShift(widthFixed, 16, ratio);
    offset = FixedMath.shiftRight(16, offset);
    return (short)offset;
  }

  public abstract int getStride();

  public void refreshAll()
  {
    Unit unit = Unit.current();
    int kind = unit.kind;
    // Each token is attached, given its player's state and then placed at rest through
    // advanceOnce.
    for (int i = Unit.current().count - 1; i >= 0; i--) {
      int slot = IndexCodec.identity(i);
      PlayerState player = unit.getPlayer(slot);
      Token token = getSlot(slot);
      token.setContainer(this);
      token.applyState(player, slot, kind);
      advanceOnce(unit.getPlayer(slot), slot);
    }
    SaveReader reader = ResourceCache.loadData(139281);
    OrderedSprite cursor = cursorSprite;
    // The cursor's look comes from layer 149 of resource 139281; it stays hidden until
    // setLit(true) shows it.
    cursor.loadLayer(reader, 149);
    cursor.setOffset((short)-9, (short)-22);

    cursor.setVisible(false);
    cursor.setContainer(this);
  }

  public final void destroy()
  {
    rebuild();
  }

  public void paint(Sprite sprite)
  {
    super.paint(sprite);
  }

  public final void onEvent(int propertyId, boolean apply, PositionedNode track)
  {
    // For property 105, a non-applying event shows or hides the current player's square group
    // according to track.isOddX(), and an applying event copies the current token's visibility
    // into track's offset flag; every other property goes to the superclass.
    if (propertyId == 105) {
      if (!apply) {
        applySelection(track.isOddX());
      }
      else {
        Token token = getSlot(Unit.current().current);
        boolean active = token.visible;
        track.setOffsetFlag(active);
      }
      return;
    }
    super.onEvent(propertyId, apply, track);
  }

  public abstract int computeBase(short element, short elementCurrent, int progress, int offset);
}
