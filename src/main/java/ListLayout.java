/**
 * Lays out a list whose child 0 holds the rows and whose child 1 is a panel holding the previous
 * and next arrows. Content height is n rows of item 0's height plus n−1 gaps. When that exceeds
 * the list height, the arrow panel, if shown, takes its height off the bottom, and the rest is cut
 * to whole row pitches; e.g. height 20, spacing 4 and 110 left gives 96, four rows. Items stack
 * one pitch apart under the rows node. With scrollRows, each item spans the visible rows, and the
 * count becomes hidden rows plus one, at least one, with looping off. The shorter overloads show
 * arrows and leave scrollRows off.
 */
public final class ListLayout
{
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex, boolean showArrows)
    {
        layoutItems(list, spacing, selectedIndex, showArrows, false);
    }
    
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex)
    {
        layoutItems(list, spacing, selectedIndex, true);
    }
    
    public static void layoutItems(ItemList2 list, int spacing, int selectedIndex, boolean showArrows, boolean scrollRows)
    {
        SceneNode rows = (SceneNode)list.getChild(0);
        SceneNode arrowPanel = (SceneNode)list.getChild(1);
        ToggleControl firstArrow = (ToggleControl)arrowPanel.getChild(0);
        ToggleControl lastArrow = (ToggleControl)arrowPanel.getChild(1);
        int viewportWidth = list.width;
        int viewportHeight = list.height;
        int arrowPanelHeight = arrowPanel.height;
        list.nextArrow = lastArrow;
        list.prevArrow = firstArrow;
        list.layout = rows;
        int itemCount = list.getCount();
        short itemHeight = list.getToggle(0).height;
        int totalSpacing = (itemCount - 1) * spacing;
        int contentHeight = itemCount * itemHeight + totalSpacing;
        if(contentHeight > viewportHeight)
        {
            if(showArrows)
            {
                viewportHeight -= arrowPanelHeight;
                arrowPanel.setPosition(arrowPanel.left, (short)viewportHeight);
            }
            // round the visible height down to whole rows
            viewportHeight = (itemHeight + spacing) * (viewportHeight / (itemHeight + spacing));
        }
        rows.setSize((short)viewportWidth, (short)viewportHeight);
        int offset = 0;
        int visibleCount = viewportHeight / (itemHeight + spacing);
        for(int i = 0; i < itemCount; i++)
        {
            Widget item = list.getToggle(i);
            item.setPosition(item.left, (short)offset);
            if(scrollRows)
                item.setSize(item.width, (short)(visibleCount * (itemHeight + spacing)));
            item.setContainer(rows);
            offset += itemHeight + spacing;
        }

        if(scrollRows)
        {
            list.setCount(MathUtil.max(1, (itemCount - visibleCount) + 1));
            list.setLooping(false);
        }
        list.invalidate();
        list.selectWithFlag(selectedIndex, false);
        if(!showArrows)
            arrowPanel.setVisible(false);
    }
}
