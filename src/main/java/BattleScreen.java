public final class BattleScreen extends BattleMenu
{
  public FrameConfig[] entries = null;
  public int entryCount;
  public TimedEffect view;
  public FlagSprite panel2;

  private static FrameConfig[] createEntryArray(int paramInt)
  {
    return new FrameConfig[paramInt];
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
    SaveReader localLayoutData = data;
    int i = localLayoutData.getInt(10);
    FrameConfig[] arrayOfFrameConfig = createEntryArray(i);
    entries = arrayOfFrameConfig;
    entryCount = i;
    ShortText localShortText1 = new ShortText();
    for (int j = 0; j < i; j++)
    {
      ShortText localShortText2 = ShortText.asShortText(localLayoutData.getSlot(11 + j));
      ShortText localShortText3 = ShortText.asShortText(localLayoutData.getSlot(15 + j));
      ShortText localShortText4 = ShortText.asShortText(localLayoutData.getSlot(19 + j));
      ImageResource localResource = DrawableItem.fromObject(localLayoutData.getSlot(27 + j)).item;
      ShortText localShortText5 = ShortText.asShortText(localLayoutData.getSlot(23 + j));
      arrayOfFrameConfig[j] = new FrameConfig(localShortText2, localShortText4, localShortText5, localShortText1, localShortText3, localResource);
    }
    buildEntries();
  }

  // Reorders the entries to follow the catalog order and drops those not listed there.
  private void buildEntries()
  {
    StoreCatalog localStoreCatalog = GameContext2.getLayers();
    ShortText[] arrayOfShortText = localStoreCatalog.products;
    int i = localStoreCatalog.pageCount;
    FrameConfig[] arrayOfFrameConfig1 = createEntryArray(entryCount);
    int j = 0;
    for (int k = 0; k < i; k++)
    {
      FrameConfig localFrameConfig = findEntry(entries, entryCount, arrayOfShortText[k]);
      if (localFrameConfig != null)
        arrayOfFrameConfig1[j++] = localFrameConfig;
    }
    for (int m = 0; m < entryCount; m++)
    {
      FrameConfig localFrameConfig2 = entries[m];
      if (findEntry(arrayOfFrameConfig1, entryCount, localFrameConfig2.titleBar) == null)
        entries[m] = null;
    }
    entries = null;
    entries = arrayOfFrameConfig1;
    entryCount = j;
  }

  private void showEntry(FrameConfig paramFrameConfig)
  {
    view.attach(null);
    ParagraphLayout localParagraphLayout = ObjectLookup.paragraph(data, 7);
    ShortText localShortText1 = paramFrameConfig.footerView;
    ShortText localShortText2 = new ShortText(localShortText1);
    localParagraphLayout.setText(localShortText2);
    view.attach(panel2);
  }

  private FrameConfig findEntry(FrameConfig[] paramArrayOfFrameConfig, int paramInt, ShortText paramShortText)
  {
    for (int i = 0; i < paramInt; i++)
    {
      FrameConfig localFrameConfig = paramArrayOfFrameConfig[i];
      if ((localFrameConfig != null) && (localFrameConfig.titleBar.contentEquals(paramShortText)))
        return localFrameConfig;
    }
    return null;
  }

  private void activateEntry(int paramInt)
  {
    FrameConfig[] arrayOfFrameConfig1 = entries;
    FrameConfig localFrameConfig1 = arrayOfFrameConfig1[paramInt];
    SaveReader localLayoutData = data;
    showEntry(localFrameConfig1);
    ParagraphLayout localParagraphLayout = ObjectLookup.paragraph(localLayoutData, 9);
    ShortText localShortText1 = localFrameConfig1.bodyView;
    ShortText localShortText2 = new ShortText(localShortText1);
    localParagraphLayout.setText(localShortText2);
    ItemList2 localItemList2 = ObjectLookup.itemGroup(localLayoutData, 4);
    ToggleControl localToggleControl1 = ObjectLookup.toggle(localLayoutData, 5);
    ToggleControl localToggleControl2 = ObjectLookup.toggle(localLayoutData, 6);
    StoreCatalog localStoreCatalog = GameContext2.getLayers();
    if (localToggleControl1.visible)
      Utils.removeItem(localItemList2, 0);
    if (localToggleControl2.visible)
      Utils.removeItem(localItemList2, 0);
    ShortText localShortText3 = localFrameConfig1.titleBar;
    int i = localStoreCatalog.checkBuy(localShortText3);
    short s1 = (byte)i;
    localToggleControl1.value = s1;
    int j = 0;
    if (i != 0)
    {
      j = 1;
      Utils.insertItem(localItemList2, localToggleControl1, 0);
    }
    ShortText localShortText4 = localFrameConfig1.titleBar;
    int k = localStoreCatalog.checkCat(localShortText4);
    short s2 = (byte)k;
    localToggleControl2.value = s2;
    if (k != 0)
      Utils.insertItem(localItemList2, localToggleControl2, j);
    int m = localItemList2.getCount();
    if (m > 0)
    {
      localItemList2.selectWithFlag(0, false);
      localItemList2.getItem2(0).setActive(true);
      int n = localItemList2.getCount();
      if (n > 1)
      {
        localItemList2.getItem2(1).setActive(false);
      }
      localItemList2.refreshLayout();
      overlayLayer.applyEffect((Widget) localItemList2.getItem2(0));
      overlayLayer.setVisible(true);
      rightCommand.target.setVisible(true);
      return;
    }
    overlayLayer.setVisible(false);
    rightCommand.target.setVisible(false);
  }

  public final boolean isFlagSet(int paramInt)
  {
    SaveReader localLayoutData = data;
    ToggleControl localToggleControl1 = ObjectLookup.toggle(localLayoutData, 5);
    ToggleControl localToggleControl2 = ObjectLookup.toggle(localLayoutData, 6);
    if (paramInt == 0)
      return super.isFlagSet(paramInt);
    if ((paramInt != -58) && (paramInt != localToggleControl1.value) && (paramInt != localToggleControl2.value))
      return super.isFlagSet(paramInt);
    StoreCatalog localStoreCatalog = GameContext2.getLayers();
    int i = list.selected;
    ShortText localShortText = entries[i].titleBar;
    localStoreCatalog.appendBuffer(localShortText);
    ItemList2 localItemList2 = ObjectLookup.itemGroup(localLayoutData, 4);
    GameContext2.getPlayer().reset();
    int j = localItemList2.getCount();
    if (j > 0)
      return super.isFlagSet(localItemList2.getItem2(localItemList2.selected).value);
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
    ItemList2 localItemList2 = list;
    FrameConfig[] arrayOfFrameConfig = entries;
    int i = entryCount;
    int j = localItemList2.getCount();
    int k = MathUtil.max(i, j);
    int m = 0;
    for (int n = 0; n < k; n++)
    {
      if (n < i)
      {
        DrawableItem localDrawableItem = (DrawableItem)localItemList2.getItem2(n).getChild(0);
        FrameConfig localFrameConfig = arrayOfFrameConfig[n];
        localDrawableItem.setItem(localFrameConfig.listener);
        continue;
      }
      int i1 = j - m - 1;
      Utils.removeItem(localItemList2, i1);
      m++;
    }
    localItemList2.setCount(i);
    SaveReader localLayoutData = data;
    ItemList2 localItemList3 = ObjectLookup.itemGroup(localLayoutData, 4);
    ListLayout.layoutItems(localItemList3, 0, 0, false);
    localItemList2.selectWithFlag(selectedIndex, false);
  }

  private void setupView()
  {
    TimedEffect localTimedEffect = view;
    localTimedEffect.configure(1, 1, 76, 1500, 24);
    FlagSprite localFlagSprite = panel2;
    localFlagSprite.setState(false, false, (short)24, (short)24);
    localFlagSprite.clipChildren = true;
    localFlagSprite.setSize((short)148, (short)32);
    SaveReader localLayoutData = data;
    SceneNode localSceneNode1 = ObjectLookup.sceneNode(localLayoutData, 8);
    Utils.moveChildren(localSceneNode1, localFlagSprite);
    localFlagSprite.setContainer(localSceneNode1);
  }

  public final void release()
  {
    clearEntries();
    teardownView();
    super.release();
  }

  private void teardownView()
  {
    TimedEffect localTimedEffect = view;
    localTimedEffect.attach(null);
    FlagSprite localFlagSprite = panel2;
    if (data != null)
    {
      SaveReader localLayoutData = data;
      SceneNode localSceneNode2 = ObjectLookup.sceneNode(localLayoutData, 8);
      Utils.moveChildren(localFlagSprite, localSceneNode2);
    }
    localFlagSprite.setContainer((SceneNode)null);
  }

  public final short getRowY()
  {
    return 190;
  }

  public final short getBarOffset()
  {
    return 1;
  }

  public final boolean onTouch(Widget paramWidget, int paramInt1, int paramInt2)
  {
    boolean bool = super.onTouch(paramWidget, paramInt1, paramInt2);
    if ((paramInt1 == -127) && (paramInt2 == 1))
    {
      int i = list.selected;
      if ((i != -1) && (paramWidget == list.getItem2(i)))
        activateEntry(i);
    }
    return bool;
  }

  public BattleScreen(int paramInt1, int paramInt2)
  {
    super(paramInt1, paramInt2, IndexCodec.encodeNegative(-32), false);
    TimedEffect localTimedEffect = new TimedEffect();
    view = localTimedEffect;
    FlagSprite localFlagSprite = new FlagSprite();
    panel2 = localFlagSprite;
    LayerGroup localLayerGroup = new LayerGroup();
    setListener(localLayerGroup);
  }
}
