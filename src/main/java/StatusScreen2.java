/**
 * Shows player statistics on three pages, item groups 4, 5 and 6, and the list selection picks the
 * page that gets events first. For each of six categories, resetView builds a frame and a bar
 * sprite on the accuracy page, sized by hits over attempts. It builds another pair on the seen
 * page, sized by attempts capped at that category's question limit. It then fills in the summary
 * counters and the level text. release detaches those sprites once resetView has created them.
 */
public final class StatusScreen2 extends BattleMenu
{
  public FramedSprite[] accuracyFrames = new FramedSprite[6];
  public FramedSprite[] seenFrames;
  public FramedSprite[] accuracyBars;
  public FramedSprite[] seenBars;

  private static int questionCount(int category)
  {
    return PlayerStats.getLimit(category);
  }

  public final void release()
  {
    // A null first frame means resetView has not run, so no sprites exist yet.
    if (accuracyFrames[0] != null)
      for (int i = 0; i < 6; i++)
      {
        accuracyFrames[i].setContainer(null);
        seenFrames[i].setContainer(null);
        accuracyBars[i].setContainer(null);
        seenBars[i].setContainer(null);
      }
    super.release();
  }

  public final void layoutPanel(ParagraphLayout text)
  {
    // With no selection, which is -1, the first item's text is used.
    int index = MathUtil.max(list.selected, 0);
    text.setText(((ParagraphLayout) list.getToggle(index).getChild(0)).text);
    text.relayout();
  }

  private void setLevel(int level)
  {
    SaveReader layout = data;
    ParagraphLayout paragraph = ObjectLookup.paragraph(layout, 9);
    ShortText text = new ShortText(ObjectLookup.shortText(layout, 10));
    // The level number replaces format code 0 in a copy of the template text from slot 10.
    TextUtil.replaceFormatCode(text, 0, new ShortText(level));
    paragraph.setText(text);
  }

  public final void resetView()
  {
    SaveReader layout = data;
    AnimationFrames barFrame = ObjectLookup.animationFrames(layout, 53);
    ScoreTracker tracker = PlayerState2.current().tracker;
    Counters history = tracker.history;
    PlayerStats stats = ScoreTracker.currentStats();
    ItemList2 accuracyPage = ObjectLookup.itemGroup(layout, 4);
    ListLayout.layoutItems(accuracyPage, 4, 0, true, true);
    applyTheme(accuracyPage);
    ItemList2 seenPage = ObjectLookup.itemGroup(layout, 5);
    ListLayout.layoutItems(seenPage, 4, 0, true, true);
    applyTheme(seenPage);
    // Widest label decides where the bars start.
    short labelWidth = 0;
    // Only the accuracy labels, slots 11 to 16, are measured; the seen labels reuse the same
    // width.
    for (int k = 0; k < 6; k++)
    {
      ParagraphLayout label = ObjectLookup.paragraph(layout, 11 + k);
      short width = (short) label.font.stringWidth(label.text);
      if (width > labelWidth)
        labelWidth = width;
    }
    setLevel(stats.level);
    for (int category = 0; category < 6; category++)
    {
      Widget label = ObjectLookup.paragraph(layout, 11 + category);
      label.setSize(labelWidth, label.height);
      SceneNode barArea = ObjectLookup.sceneNode(layout, 17 + category);
      // The bar area starts 5 units past the labels and fills the rest of 108 units. For example,
      // labelWidth 40 gives x 45 and width 68.
      barArea.setBounds((short)(labelWidth + 5), (short)1, (short)(108 - labelWidth), (short)15);
      FramedSprite frame = new FramedSprite();
      accuracyFrames[category] = frame;
      frame.setSource(barFrame);
      frame.setSize(barArea.width, barArea.height);
      frame.setContainer(barArea);
      FramedSprite bar = new FramedSprite();
      accuracyBars[category] = bar;
      bar.setSource(ObjectLookup.animationFrames(layout, 47 + category));
      bar.setContainer(barArea);
      // Bars start at 28 and grow over the remaining width. Width 68 with 3 hits in 4 attempts
      // gives 3*40/4+28 = 58 and 75 percent; with no hits the bar stays at 28 and the percent at
      // 0.
      int barWidth = 28;
      int percent = 0;
      short hits = stats.getHitCount(category);
      short attempts = stats.getAttemptCount(category);
      if ((attempts > 0) && (hits > 0))
      {
        barWidth = hits * (barArea.width - 28) / attempts + 28;
        percent = hits * 100 / attempts;
      }
      bar.setSize((short)barWidth, barArea.height);
      ParagraphLayout percentLabel = ObjectLookup.paragraph(layout, 23 + category);
      ShortText percentText = new ShortText(percent);
      percentText.insert(percentText.length(), (short)37);
      percentLabel.setText(percentText);
    }
    for (int category = 0; category < 6; category++)
    {
      Widget label = ObjectLookup.paragraph(layout, 29 + category);
      label.setSize(labelWidth, label.height);
      SceneNode barArea = ObjectLookup.sceneNode(layout, 35 + category);
      barArea.setBounds((short)(labelWidth + 5), (short)1, (short)(108 - labelWidth), (short)15);
      FramedSprite frame = new FramedSprite();
      seenFrames[category] = frame;
      frame.setSource(barFrame);
      frame.setSize(barArea.width, barArea.height);
      frame.setContainer(barArea);
      FramedSprite bar = new FramedSprite();
      seenBars[category] = bar;
      bar.setSource(ObjectLookup.animationFrames(layout, 47 + category));
      bar.setContainer(barArea);
      int barWidth = 28;
      int total = questionCount(IndexCodec.identity(category));
      // Attempts are capped at the category limit, so 60 attempts against a limit of 50 give 50
      // and a bar filling all 68 units.
      int seen = MathUtil.min(stats.getAttemptCount(category), total);
      if (seen > 0)
      {
        barWidth = seen * (barArea.width - 28) / total + 28;
      }
      bar.setSize((short)barWidth, barArea.height);
      ObjectLookup.paragraph(layout, 41 + category).setText(new ShortText(seen));
    }
    ObjectLookup.paragraph(layout, 54).setText(new ShortText(history.getCount(3)));
    ObjectLookup.paragraph(layout, 55).setText(new ShortText(tracker.getPlayCount()));
    ObjectLookup.paragraph(layout, 56).setText(new ShortText(history.getCount(0)));
    ObjectLookup.paragraph(layout, 57).setText(new ShortText(history.getCount(1)));
    ParagraphLayout levelsLabel = ObjectLookup.paragraph(layout, 58);
    int maxIndex = tracker.getMaxIndex();
    // maxIndex -1 shows 1, 24 shows 25, and any other value adds 2, so 5 shows 7.
    int levels = maxIndex + 2;
    if (maxIndex == -1)
      levels = 1;
    else if (maxIndex == 24)
      levels--;
    levelsLabel.setText(new ShortText(levels));
    ItemList2 summaryPage = ObjectLookup.itemGroup(layout, 6);
    ListLayout.layoutItems(summaryPage, 9, 0, true, true);
    applyTheme(summaryPage);
    list.select(0);
    super.resetView();
  }

  public final short getPanelTop()
  {
    return 54;
  }

  public final boolean onEvent(Widget sender, int id, int param)
  {
    // List index 0, 1 or 2 picks group 4, 5 or 6, which may consume the event before the base
    // class sees it.
    ItemList2 page = ObjectLookup.itemGroup(data, 4 + list.selected);
    if (page.onEventAfter(sender, id, param))
      return true;
    return super.onEvent(sender, id, param);
  }

  public final short getPanelHeight()
  {
    return list.height;
  }

  public final void syncRoot()
  {
    super.syncRoot();
  }

  public StatusScreen2(int screenId, int resourceId)
  {
    super(screenId, resourceId, IndexCodec.encodeNegative(-36), false);
    seenFrames = new FramedSprite[6];
    accuracyBars = new FramedSprite[6];
    seenBars = new FramedSprite[6];
  }
}
