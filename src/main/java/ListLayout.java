public final class ListLayout
{
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex, boolean viewport)
    {
        layoutItems(list, spacing, selectedIndex, viewport, false);
    }
    
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex)
    {
        layoutItems(list, spacing, selectedIndex, true);
    }
    
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex, boolean viewport, boolean flag)
    {
        SceneNode arrows = (SceneNode)list.getChild(0);
        SceneNode arrows2 = (SceneNode)list.getChild(1);
        ToggleControl firstArrow = (ToggleControl)arrows2.getChild(0);
        ToggleControl lastArrow = (ToggleControl)arrows2.getChild(1);
        int resizedHeight = list.width;
        int viewportHeight = list.height;
        int arrows2_h = arrows2.height;
        list.nextArrow = lastArrow;
        list.prevArrow = firstArrow;
        list.layout = arrows;
        int itemCount = list.getCount();
        short itemHeight = list.getItem2(0).height;
        int totalSpacing = (itemCount - 1) * spacing;
        int contentHeight = itemCount * itemHeight + totalSpacing;
        if(contentHeight > viewportHeight)
        {
            if(viewport)
            {
                viewportHeight -= arrows2_h;
                arrows2.setPosition(arrows2.left, (short)viewportHeight);
            }
            // round the visible height down to whole rows
            viewportHeight = (itemHeight + spacing) * (viewportHeight / (itemHeight + spacing));
        }
        arrows.setSize((short)resizedHeight, (short)viewportHeight);
        int offset = 0;
        int visibleCount = viewportHeight / (itemHeight + spacing);
        for(int i = 0; i < itemCount; i++)
        {
            Widget item = list.getItem2(i);
            item.setPosition(item.left, (short)offset);
            if(flag)
                item.setSize(item.width, (short)(visibleCount * (itemHeight + spacing)));
            item.setContainer(arrows);
            offset += itemHeight + spacing;
        }

        if(flag)
        {
            list.setCount(MathUtil.max(1, (itemCount - visibleCount) + 1));
            list.setLooping(false);
        }
        list.invalidate();
        list.selectWithFlag(selectedIndex, false);
        if(!viewport)
            arrows2.setVisible(false);
    }
}
