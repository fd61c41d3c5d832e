public abstract class SlotManager
{

    public Switchable slots[];
    public int index;
    public boolean paused;
    public boolean active;
    
    public void start()
    {
        allocateSlots();
    }

    public SlotManager()
    {
        slots = null;
        index = -999;
        paused = false;
    }

    public abstract void step();

    public final void update()
    {
    	boolean flag;
    	do
    	{
    		if(active || slots[index].isOn())
    			flag = true;
    		else
    			flag = false;
    		active = flag;
    		if(active)
    		{
    			step();
    		} else
    		{
    			if(!paused)
    			{
    				ItemList timer = Game.getTimer();
    				int i = timer.counter;
    				while(hasSelection() && slots[index].isReady())
    				{
    					i += 2000;
    					timer.counter = i;
    					setPaused(true);
    					timer.onMessage(i, 2000);
    					setPaused(false);
    				}
    				
    			}
    		}
    	}
    	while(flag);
    }

    public void setPaused(boolean flag)
    {
        paused = flag;
    }

    public final void select(int i)
    {
    	boolean flag;
    	if(hasSelection())
        {
            Switchable lfg = slots[index];
            if(!active)
                flag = true;
            else
                flag = false;
            lfg.setEnabled(flag);
        }
    	index = i;
        if(hasSelection())
            active = slots[index].isActive();
    }

    public final boolean hasSelection()
    {
        return index != -999 && slots[index] != null;
    }

    public final Switchable getSelected()
    {
        return slots[index];
    }

    public void allocateSlots()
    {
        slots = new Switchable[getSlotCount()];
    }

    public final void setSlot(int i, Switchable lfg)
    {
        slots[i] = lfg;
    }

    public abstract int getSlotCount();
    
    public final void stop()
    {
        boolean flag;
        if(hasSelection())
        {
        	Switchable lfg = getSelected();
            if(!active)
                flag = true;
            else
                flag = false;
            lfg.setEnabled(flag);
        }
        clearSlots();
        index = -999;
    }
    
    public final void clearSlots()
    {
        if(slots != null)
        {
            int i = getSlotCount();
            for(int j = 0; j < i; j++)
            {
                if(slots[j] != null)
                {
                    slots[j] = null;
                }
            }

            slots = null;
        }
    }

}
