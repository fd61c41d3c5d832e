/**
 * Runs one Switchable at a time from a slot array sized by getSlotCount. select leaves the current
 * slot, marking it interrupted if it had not finished, and enters the new slot, whose enter result
 * becomes done. update polls the current slot and calls the subclass's step each time it finishes.
 * While the slot is unfinished and fast-forwarding is not already under way, update advances the
 * game timer in 2000-unit jumps for as long as the slot asks for it.
 */
public abstract class SlotManager
{

    public Switchable slots[];
    public int index;
    public boolean fastForwarding;
    public boolean done;
    
    public void start()
    {
        allocateSlots();
    }

    public SlotManager()
    {
        slots = null;
        // -999 marks no selection; hasSelection checks for it before any slot is read.
        index = -999;
        fastForwarding = false;
    }

    public abstract void step();

    public final void update()
    {
    	boolean finished;
    	do
    	{
    		// Once done is true, the slot is not polled again until a new select resets done.
    		if(done || slots[index].update())
    			finished = true;
    		else
    			finished = false;
    		done = finished;
    		if(done)
    		{
    			// step must leave done false through select, which sets it from enter, or the
    			// do-while keeps calling step.
    			step();
    		} else
    		{
    			if(!fastForwarding)
    			{
    				ItemList timer = Game.getTimer();
    				int time = timer.counter;
    				// Each pass adds 2000 to the counter and sends it as a message with the flag
    				// set, so a nested update skips this block; a counter of 500 becomes 2500,
    				// then 4500.
    				while(hasSelection() && slots[index].shouldFastForward())
    				{
    					time += 2000;
    					timer.counter = time;
    					setFastForwarding(true);
    					timer.onMessage(time, 2000);
    					setFastForwarding(false);
    				}
    				
    			}
    		}
    	}
    	while(finished);
    }

    public void setFastForwarding(boolean enabled)
    {
        fastForwarding = enabled;
    }

    public final void select(int state)
    {
    	boolean interrupted;
    	if(hasSelection())
        {
            Switchable current = slots[index];
            if(!done)
                interrupted = true;
            else
                interrupted = false;
            // Leaving before the slot finished passes true as the interrupted argument.
            current.leave(interrupted);
        }
    	index = state;
        if(hasSelection())
            done = slots[index].enter();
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
        boolean interrupted;
        if(hasSelection())
        {
        	Switchable current = getSelected();
            if(!done)
                interrupted = true;
            else
                interrupted = false;
            current.leave(interrupted);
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
