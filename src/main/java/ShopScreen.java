public final class ShopScreen extends PanelScreen
{
	public ScrollPanel menu;
	public ItemList2 list;

	public final void setActive(boolean value)
	{
		menu.setEnabled(value);
	}

	public final void onBack()
	{
			detachAll();
	}

	private void detachAll()
	{
		menu.setContainer(null);
		menu.clear();
		list.setContainer(null);
	}
    public final void onResume(boolean first, Screen prev)
    {
        super.onResume(first, prev);
        updateVisibility(first);
    }

	public final boolean onEvent(Widget component, int eventId, int action)
	{
		boolean result = false;
		if (visible)
		{
			if (component != null && component instanceof ToggleControl)
			{
				if (eventId == -127)
				{
					ToggleControl button = (ToggleControl)component;
					if (button.keyCode == -39 && button.active)
						{
						selectItem(list.selected);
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
	private void selectItem(int idx)
	{
		FrameSet frames = ObjectLookup.readFrames(ResourceCache.loadData(139281), 98 + idx);
		WidgetGroup paragraphlayout = list.primaryIcon;
		WidgetGroup paragraphlayout2 = list.secondaryIcon;
        FrameSprite frameimage = (FrameSprite)paragraphlayout.getChild(0);
        FrameSprite frameimage2 = (FrameSprite)paragraphlayout2.getChild(0);
		frameimage.setFrames(frames);
		frameimage2.setFrames(frames);
		menu.setIndex(IndexCodec.identity(idx));
	}
	public ShopScreen()
	{
        menu = new ScrollPanel();
		setBounds((short)0, (short)0, (short)176, (short)192);
		buildMenu();
		ShortText itemName = ShortText.asShortText(ResourceCache.loadData(139281).getString(133));
		menu.setTitle(itemName);
        menu.reflow();
		buildList();
	}

	private void buildMenu()
	{
        menu.addItemData((short)2, (short)68, (short)172, (short)57, 0, this);
        menu.renderWith(this);
	}
	private void buildList()
	{
		ItemList2 listbox = ObjectLookup.readList(ResourceCache.loadData(139281), 54);
		list = listbox;
		listbox.attachMenu(menu);
		RowLayouter.layoutRow(listbox, 0);
    }
}
