/**
 * Builds a 176 by 192 panel that holds a scroll menu and an item list, both loaded from resource
 * 139281. The constructor creates the menu before buildMenu attaches it to this panel, and
 * buildList then places the list inside the menu, so that order is required. While the panel is
 * visible, an active toggle on layer -39 firing event -127 shows the selected category. Events
 * from other components go to the list, and any event left unhandled goes to the base panel.
 */
public final class ShopScreen extends PanelScreen
{
	public ScrollPanel menu;
	public ItemList2 list;

	public final void setActive(boolean value)
	{
		menu.setActive(value);
	}

	public final void onRelease()
	{
			detachAll();
	}

	private void detachAll()
	{
		menu.setContainer(null);
		menu.release();
		list.setContainer(null);
	}
    public final void onChange(boolean shown, ShortScreen frame)
    {
        super.onChange(shown, frame);
        setVisible(shown);
    }

	public final boolean onEvent(Widget component, int eventId, int action)
	{
		boolean result = false;
		if (visible)
		{
			// A null component fails the instanceof test and is passed to the list.
			if (component != null && component instanceof ToggleControl)
			{
				if (eventId == -127)
				{
					ToggleControl button = (ToggleControl)component;
					if (button.layer == -39 && button.active)
						{
						showCategory(list.selected);
						result = true;
					}
				}
			} else
			{
				result = list.onEventAfter(component, eventId, action);
			}
		}
		if (!result && !super.onEvent(component, eventId, action))
			return false;
		return true;
	}

	public final int getSelection()
	{
		return list.selected;
	}

	public final boolean isInactive()
	{
		return !visible;
	}
	private void showCategory(int index)
	{
		// The category index picks frame set 98 plus the index, so index 2 uses set 100, for both
		// arrow icons. The menu frame style gets the same index.
		AnimationFrames frames = ObjectLookup.animationFrames(ResourceCache.loadData(139281), 98 + index);
		SceneNode prevArrow = list.prevArrow;
		SceneNode nextArrow = list.nextArrow;
        FrameSprite prevIcon = (FrameSprite)prevArrow.getChild(0);
        FrameSprite nextIcon = (FrameSprite)nextArrow.getChild(0);
		prevIcon.setFrames(frames);
		nextIcon.setFrames(frames);
		menu.setFrameStyle(IndexCodec.identity(index));
	}
	public ShopScreen()
	{
        menu = new ScrollPanel();
		setBounds((short)0, (short)0, (short)176, (short)192);
		buildMenu();
		ShortText itemName = ShortText.asShortText(ResourceCache.loadData(139281).getSlot(133));
		menu.setBodyText(itemName);
        menu.alignText();
		buildList();
	}

	private void buildMenu()
	{
        menu.addItemData((short)2, (short)68, (short)172, (short)57, 0, this);
        menu.setContainer(this);
	}
	private void buildList()
	{
		ItemList2 items = ObjectLookup.itemGroup(ResourceCache.loadData(139281), 54);
		list = items;
		items.setContainer(menu);
		RowLayouter.layoutRow(items, 0);
    }
}
