/**
 * Shows store entries read from the layout data, ordered by the store catalog, with a scrolling
 * footer banner and up to two action buttons for the selected entry. syncRoot loads and reorders
 * the entries, and resetView matches the list items to them. A -127 event with param 1 from the
 * selected list item fills in the footer, the body text and the buttons. Choosing an enabled
 * button records the entry's product id in the catalog buffer before the base class handles the
 * button's value.
 */
public final class BattleScreen extends BattleMenu
{
  public FrameConfig[] entries = null;
  public int entryCount;
  public TimedEffect scroller;
  public FlagSprite footerBanner;

  private static FrameConfig[] createEntryArray(int size)
  {
    return new FrameConfig[size];
  }

  private void clearEntries()
  {
    if (entries != null)
      for (int i = 0; i < entryCount; i++)
        entries[i] = null;
    entries = null;
    entryCount = 0;
  }

  private void loadEntries()
  {
    SaveReader layout = data;
    // Slot 10 holds the entry count, and the field groups start four slots apart. Entry j takes
    // its title from slot 11+j, body from 15+j, subtitle from 19+j, footer from 23+j and image
    // from 27+j.
    int count = layout.getInt(10);
    FrameConfig[] loaded = createEntryArray(count);
    entries = loaded;
    entryCount = count;
    ShortText blank = new ShortText();
    for (int j = 0; j < count; j++)
    {
      ShortText title = ShortText.asShortText(layout.getSlot(11 + j));
      ShortText body = ShortText.asShortText(layout.getSlot(15 + j));
      ShortText subtitle = ShortText.asShortText(layout.getSlot(19 + j));
      ImageResource image = DrawableItem.fromObject(layout.getSlot(27 + j)).item;
      ShortText footer = ShortText.asShortText(layout.getSlot(23 + j));
      loaded[j] = new FrameConfig(title, subtitle, footer, blank, body, image);
    }
    buildEntries();
  }

  // Reorders the entries to follow the catalog order and drops those not listed there.
  private void buildEntries()
  {
    StoreCatalog catalog = GameContext2.getStoreCatalog();
    ShortText[] products = catalog.products;
    int productCount = catalog.productCount;
    FrameConfig[] ordered = createEntryArray(entryCount);
    int count = 0;
    // Example: entries A, B and C with catalog order C, X, A give ordered = [C, A] and count 2; X
    // matches nothing.
    for (int k = 0; k < productCount; k++)
    {
      FrameConfig entry = findEntry(entries, entryCount, products[k]);
      if (entry != null)
        ordered[count++] = entry;
    }
    // Entries missing from the new order are nulled in the old array before it is replaced.
    // findEntry skips the null tail of ordered.
    for (int m = 0; m < entryCount; m++)
    {
      if (findEntry(ordered, entryCount, entries[m].productId) == null)
        entries[m] = null;
    }
    entries = ordered;
    entryCount = count;
  }

  private void showEntry(FrameConfig entry)
  {
    // The scroller is detached while the footer text changes and is attached again with the banner
    // afterwards.
    scroller.attach(null);
    ParagraphLayout footer = ObjectLookup.paragraph(data, 7);
    footer.setText(new ShortText(entry.footerView));
    scroller.attach(footerBanner);
  }

  private FrameConfig findEntry(FrameConfig[] candidates, int count, ShortText title)
  {
    for (int i = 0; i < count; i++)
    {
      FrameConfig entry = candidates[i];
      if ((entry != null) && (entry.productId.contentEquals(title)))
        return entry;
    }
    return null;
  }

  private void activateEntry(int index)
  {
    FrameConfig entry = entries[index];
    SaveReader layout = data;
    showEntry(entry);
    ParagraphLayout body = ObjectLookup.paragraph(layout, 9);
    body.setText(new ShortText(entry.bodyView));
    ItemList2 buttons = ObjectLookup.itemGroup(layout, 4);
    ToggleControl buyButton = ObjectLookup.toggle(layout, 5);
    ToggleControl catalogButton = ObjectLookup.toggle(layout, 6);
    StoreCatalog catalog = GameContext2.getStoreCatalog();
    // Visible buttons are taken to sit at the front of the group, so each one is removed from
    // index 0 before being re-added as needed.
    if (buyButton.visible)
      Utils.removeItem(buttons, 0);
    if (catalogButton.visible)
      Utils.removeItem(buttons, 0);
    // A nonzero checkBuy result both enables the buy button and becomes its value. The catalog
    // button then goes after it at index 1, or at index 0 when buy is absent.
    int buyAction = catalog.checkBuy(entry.productId);
    buyButton.value = (byte)buyAction;
    int catalogPosition = 0;
    if (buyAction != 0)
    {
      catalogPosition = 1;
      Utils.insertItem(buttons, buyButton, 0);
    }
    int catalogAction = catalog.checkCat(entry.productId);
    catalogButton.value = (byte)catalogAction;
    if (catalogAction != 0)
      Utils.insertItem(buttons, catalogButton, catalogPosition);
    // With at least one button, the first is selected, active and highlighted and the second is
    // inactive. With none, the highlight and the left command are hidden.
    if (buttons.getCount() > 0)
    {
      buttons.selectWithFlag(0, false);
      buttons.getToggle(0).setActive(true);
      if (buttons.getCount() > 1)
      {
        buttons.getToggle(1).setActive(false);
      }
      buttons.refreshLayout();
      highlight.applyEffect(buttons.getToggle(0));
      highlight.setVisible(true);
      leftCommand.target.setVisible(true);
      return;
    }
    highlight.setVisible(false);
    leftCommand.target.setVisible(false);
  }

  public final boolean handleAction(int action)
  {
    SaveReader layout = data;
    ToggleControl buyButton = ObjectLookup.toggle(layout, 5);
    ToggleControl catalogButton = ObjectLookup.toggle(layout, 6);
    // Action 0, and any action that is neither -58 nor a current button value, goes straight to
    // the base class.
    if (action == 0)
      return super.handleAction(action);
    if ((action != -58) && (action != buyButton.value) && (action != catalogButton.value))
      return super.handleAction(action);
    StoreCatalog catalog = GameContext2.getStoreCatalog();
    int selected = list.selected;
    // The product id of the selected list entry is recorded before the selected button's value is
    // passed on. With no buttons the method returns false.
    catalog.appendBuffer(entries[selected].productId);
    ItemList2 buttons = ObjectLookup.itemGroup(layout, 4);
    GameContext2.getPlayer().reset();
    if (buttons.getCount() > 0)
      return super.handleAction(buttons.getToggle(buttons.selected).value);
    return false;
  }

  public final void syncRoot()
  {
    loadEntries();
    super.syncRoot();
  }

  public final boolean isShowable()
  {
    return false;
  }

  public final void resetView()
  {
    super.resetView();
    setupView();
    ItemList2 items = list;
    FrameConfig[] shown = entries;
    int count = entryCount;
    int itemCount = items.getCount();
    int total = MathUtil.max(count, itemCount);
    int removed = 0;
    // Example: 2 entries and 4 items give total 4. Items 0 and 1 get icons, then n=2 removes item
    // 3 and n=3 removes item 2, so removal always works from the end.
    for (int n = 0; n < total; n++)
    {
      if (n < count)
      {
        DrawableItem icon = (DrawableItem)items.getToggle(n).getChild(0);
        icon.setItem(shown[n].icon);
        continue;
      }
      Utils.removeItem(items, itemCount - removed - 1);
      removed++;
    }
    items.setCount(count);
    ListLayout.layoutItems(ObjectLookup.itemGroup(data, 4), 0, 0, false);
    items.selectWithFlag(selectedIndex, false);
  }

  private void setupView()
  {
    scroller.configure(1, 1, 76, 1500, 24);
    FlagSprite banner = footerBanner;
    banner.setState(false, false, (short)24, (short)24);
    banner.clipChildren = true;
    banner.setSize((short)148, (short)32);
    // The children of the slot 8 holder move into the clipping banner, which is then placed in the
    // holder; teardownView undoes this.
    SceneNode holder = ObjectLookup.sceneNode(data, 8);
    Utils.moveChildren(holder, banner);
    banner.setContainer(holder);
  }

  public final void release()
  {
    clearEntries();
    teardownView();
    super.release();
  }

  private void teardownView()
  {
    scroller.attach(null);
    FlagSprite banner = footerBanner;
    if (data != null)
    {
      Utils.moveChildren(banner, ObjectLookup.sceneNode(data, 8));
    }
    banner.setContainer(null);
  }

  public final short getPanelHeight()
  {
    return 190;
  }

  public final short getPanelTop()
  {
    return 1;
  }

  public final boolean onEvent(Widget sender, int id, int param)
  {
    boolean handled = super.onEvent(sender, id, param);
    if ((id == -127) && (param == 1))
    {
      int selected = list.selected;
      // Only an event from the currently selected list item activates an entry; -1 means nothing
      // is selected.
      if ((selected != -1) && (sender == list.getToggle(selected)))
        activateEntry(selected);
    }
    return handled;
  }

  public BattleScreen(int screenId, int resourceId)
  {
    super(screenId, resourceId, IndexCodec.encodeNegative(-32), false);
    scroller = new TimedEffect();
    footerBanner = new FlagSprite();
    setHighlight(new LayerGroup());
  }
}
