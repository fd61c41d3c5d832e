public final class StatusScreen2 extends BattleMenu
{
  public FramedSprite[] barsAll = new FramedSprite[6];
  public FramedSprite[] barsRight;
  public FramedSprite[] barsLeft;
  public FramedSprite[] barsMid;

  private static int scaleLevel(int paramInt)
  {
    int i = PlayerStats.getLimit(paramInt);
    return i;
  }

  public final void release()
  {
    FramedSprite[] arrayOfFramedSprite = barsAll;
    if (arrayOfFramedSprite[0] != null)
      for (int i = 0; i < 6; i++)
      {
        FramedSprite localFramedSprite1 = barsAll[i];
        localFramedSprite1.setContainer((SceneNode)null);
        FramedSprite localFramedSprite2 = barsRight[i];
        localFramedSprite2.setContainer((SceneNode)null);
        FramedSprite localFramedSprite3 = barsLeft[i];
        localFramedSprite3.setContainer((SceneNode)null);
        FramedSprite localFramedSprite4 = barsMid[i];
        localFramedSprite4.setContainer((SceneNode)null);
      }
    super.release();
  }

  public final void layoutPanel(ParagraphLayout paramParagraphLayout)
  {
    int k = MathUtil.max(list.selected, 0);
    paramParagraphLayout.setText(((ParagraphLayout) list.getItem2(k).getChild(0)).text);
    paramParagraphLayout.relayout();
  }

  private void setLevel(int paramInt)
  {
    SaveReader localLayoutData = data;
    ParagraphLayout localParagraphLayout = ObjectLookup.paragraph(localLayoutData, 9);
    ShortText localShortText1 = new ShortText(ObjectLookup.shortText(localLayoutData, 10));
    int i = 0;
    ShortText localShortText2 = new ShortText(paramInt);
    TextUtil.findFormatCode(localShortText1, i, localShortText2);
    localParagraphLayout.setText(localShortText1);
  }

  public final void resetView()
  {
    SaveReader localLayoutData = data;
    AnimationFrames localFrameImage1 = ObjectLookup.animationFrames(localLayoutData, 53);
    ScoreTracker localScoreTracker = PlayerState2.current().tracker;
    Counters localCounters = localScoreTracker.history;
    PlayerStats localPlayerStats = ScoreTracker.getSharedSettings();
    ItemList2 localItemList1 = ObjectLookup.itemGroup(localLayoutData, 4);
    ListLayout.layoutItems(localItemList1, 4, 0, true, true);
    layoutRow((ChoiceGroup) localItemList1);
    ItemList2 localItemList2 = ObjectLookup.itemGroup(localLayoutData, 5);
    ListLayout.layoutItems(localItemList2, 4, 0, true, true);
    layoutRow((ChoiceGroup) localItemList2);
    // Widest label decides where the bars start.
    short s = 0;
    for (int k = 0; k < 6; k++)
    {
      ParagraphLayout localParagraphLayout1 = ObjectLookup.paragraph(localLayoutData, 11 + k);
      short s1 = (short) localParagraphLayout1.font.countAll(localParagraphLayout1.text);
      if (s1 > s)
        s = s1;
    }
    setLevel(localPlayerStats.level);
    for (int i4 = 0; i4 < 6; i4++)
    {
      Widget localWidget1 = ObjectLookup.paragraph(localLayoutData, 11 + i4);
      localWidget1.setSize(s, localWidget1.height);
      SceneNode localSceneNode = ObjectLookup.sceneNode(localLayoutData, 17 + i4);
      localSceneNode.setBounds((short)(s + 5), (short)1, (short)(108 - s), (short)15);
      FramedSprite[] arrayOfFramedSprite = barsAll;
      FramedSprite localFramedSprite1 = new FramedSprite();
      arrayOfFramedSprite[i4] = localFramedSprite1;
      localFramedSprite1.setSource(localFrameImage1);
      localFramedSprite1.setSize(localSceneNode.width, localSceneNode.height);
      localFramedSprite1.setContainer(localSceneNode);
      FramedSprite[] arrayOfFramedSprite1 = barsLeft;
      FramedSprite localFramedSprite2 = new FramedSprite();
      arrayOfFramedSprite1[i4] = localFramedSprite2;
      localFramedSprite2.setSource(ObjectLookup.animationFrames(localLayoutData, 47 + i4));
      localFramedSprite2.setContainer(localSceneNode);
      int attempts = 28;
      int hits = 0;
      short s7 = localPlayerStats.getHitCount(i4);
      short s8 = localPlayerStats.getAttemptCount(i4);
      if ((s8 > 0) && (s7 > 0))
      {
        attempts = s7 * (localSceneNode.width - 28) / s8 + 28;
        hits = s7 * 100 / s8;
      }
      localFramedSprite2.setSize((short)attempts, localSceneNode.height);
      ParagraphLayout localParagraphLayout3 = ObjectLookup.paragraph(localLayoutData, 23 + i4);
      ShortText localShortText3 = new ShortText(hits);
      localShortText3.insert(localShortText3.length(), (short)37);
      localParagraphLayout3.setText(localShortText3);
    }
    for (int i6 = 0; i6 < 6; i6++)
    {
      Widget localWidget2 = ObjectLookup.paragraph(localLayoutData, 29 + i6);
      localWidget2.setSize(s, localWidget2.height);
      SceneNode localSceneNode3 = ObjectLookup.sceneNode(localLayoutData, 35 + i6);
      localSceneNode3.setBounds((short)(s + 5), (short)1, (short)(108 - s), (short)15);
      FramedSprite[] arrayOfFramedSprite2 = barsRight;
      FramedSprite localFramedSprite3 = new FramedSprite();
      arrayOfFramedSprite2[i6] = localFramedSprite3;
      localFramedSprite3.setSource(localFrameImage1);
      localFramedSprite3.setSize(localSceneNode3.width, localSceneNode3.height);
      localFramedSprite3.setContainer(localSceneNode3);
      FramedSprite[] arrayOfFramedSprite3 = barsMid;
      FramedSprite localFramedSprite4 = new FramedSprite();
      arrayOfFramedSprite3[i6] = localFramedSprite4;
      localFramedSprite4.setSource(ObjectLookup.animationFrames(localLayoutData, 47 + i6));
      localFramedSprite4.setContainer(localSceneNode3);
      int i26 = 28;
      int i28 = scaleLevel(IndexCodec.identity(i6));
      int i29 = MathUtil.min(localPlayerStats.getAttemptCount(i6), i28);
      if (i29 > 0)
      {
        i26 = i29 * (localSceneNode3.width - 28) / i28 + 28;
      }
      localFramedSprite4.setSize((short)i26, localSceneNode3.height);
      ParagraphLayout localParagraphLayout10 = ObjectLookup.paragraph(localLayoutData, 41 + i6);
      localParagraphLayout10.setText(new ShortText(i29));
    }
    ParagraphLayout localParagraphLayout4 = ObjectLookup.paragraph(localLayoutData, 54);
    localParagraphLayout4.setText(new ShortText(localCounters.getCount(3)));
    ParagraphLayout localParagraphLayout5 = ObjectLookup.paragraph(localLayoutData, 55);
    localParagraphLayout5.setText(new ShortText(localScoreTracker.getPlayCount()));
    ParagraphLayout localParagraphLayout6 = ObjectLookup.paragraph(localLayoutData, 56);
    localParagraphLayout6.setText(new ShortText(localCounters.getCount(0)));
    ParagraphLayout localParagraphLayout7 = ObjectLookup.paragraph(localLayoutData, 57);
    localParagraphLayout7.setText(new ShortText(localCounters.getCount(1)));
    ParagraphLayout localParagraphLayout8 = ObjectLookup.paragraph(localLayoutData, 58);
    int i33 = localScoreTracker.getMaxIndex();
    int i20 = i33 + 2;
    if (i33 == -1)
      i20 = 1;
    else if (i33 == 24)
      i20--;
    localParagraphLayout8.setText(new ShortText(i20));
    ItemList2 localItemList3 = ObjectLookup.itemGroup(localLayoutData, 6);
    ListLayout.layoutItems(localItemList3, 9, 0, true, true);
    layoutRow((ChoiceGroup) localItemList3);
    list.select(0);
    super.resetView();
  }

  public final short getBarOffset()
  {
    return 54;
  }

  public final boolean onTouch(Widget paramWidget, int paramInt1, int paramInt2)
  {
    ItemList2 localItemList2 = ObjectLookup.itemGroup(data, 4 + list.selected);
    if (localItemList2.onEventAfter(paramWidget, paramInt1, paramInt2))
      return true;
    boolean bool = super.onTouch(paramWidget, paramInt1, paramInt2);
    return bool;
  }

  public final short getRowY()
  {
    return list.height;
  }

  public final void syncRoot()
  {
    super.syncRoot();
  }

  public StatusScreen2(int paramInt1, int paramInt2)
  {
    super(paramInt1, paramInt2, IndexCodec.encodeNegative(-36), false);
    FramedSprite[] arrayOfFramedSprite1 = new FramedSprite[6];
    barsRight = arrayOfFramedSprite1;
    FramedSprite[] arrayOfFramedSprite2 = new FramedSprite[6];
    barsLeft = arrayOfFramedSprite2;
    FramedSprite[] arrayOfFramedSprite3 = new FramedSprite[6];
    barsMid = arrayOfFramedSprite3;
    barsAll[0] = null;
  }
}
