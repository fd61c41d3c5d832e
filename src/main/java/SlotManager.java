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
    				int time = timer.counter;
    				while(hasSelection() && slots[index].isReady())
    				{
    					time += 2000;
    					timer.counter = time;
    					setPaused(true);
    					timer.onMessage(time, 2000);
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

    public final void select(int state)
    {
    	boolean flag;
    	if(hasSelection())
        {
            Switchable current = slots[index];
            if(!active)
                flag = true;
            else
                flag = false;
            current.setEnabled(flag);
        }
    	index = state;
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

    public final void setSlot(int slot, Switchable state)
    {
        slots[slot] = state;
    }

    public abstract int getSlotCount();
    
    public final void stop()
    {
        boolean flag;
        if(hasSelection())
        {
        	Switchable current = getSelected();
            if(!active)
                flag = true;
            else
                flag = false;
            current.setEnabled(flag);
        }
        clearSlots();
        index = -999;
    }
    
    public final void clearSlots()
    {
        if(slots != null)
        {
            int count = getSlotCount();
            for(int i = 0; i < count; i++)
            {
                if(slots[i] != null)
                {
                    slots[i] = null;
                }
            }

            slots = null;
        }
    }

}
