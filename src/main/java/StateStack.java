/**
 * Runs a fixed startup sequence one step at a time. The constructor pushes 9, 8, 6, 4 and 2, so
 * the steps pop in the order 2, 4, 6, 8. process is called repeatedly until it returns true with 9
 * on top. The flag records that the current step's one-time start action has run, and each pop
 * clears it.
 */
public final class StateStack
{
    // Slots 0-9 hold the pending states, slot 10 the flag and slot 11 the top index.
    public int[] stack;
    
    private int top() {
        return this.stack[11];
    }
    
    private void setTop(final int index) {
        this.stack[11] = index;
    }
    
    private boolean hasFlag() {
        return this.stack[10] != 0;
    }
    
    private void setFlag(final boolean flag) {
        this.stack[10] = (flag ? 1 : 0);
    }
    
    private void push(final int step) {
        final int newTop = this.top() + 1;
        this.setTop(newTop);
        this.stack[newTop] = step;
    }
    
    private int peek() {
        // The byte cast keeps only the low 8 bits of the stored step.
        return (byte)this.stack[this.top()];
    }
    
    private int pop() {
        this.setFlag(false);
        this.setTop(this.top() - 1);
        return this.peek();
    }
    
    public final boolean process() {
        int step = this.peek();
        if (step == 2) {
            if (!this.hasFlag()) {
                GameContext2.resetStage();
                this.setFlag(true);
            }
            final ControlHandle stage = GameContext2.getStage();
            if (stage.isActive()) {
                stage.setEnabled(true);
                // The popped value is not assigned to step, so step 4 waits for the next call.
                // Steps 4, 6 and 8 do assign it, so several of them can complete in the same call.
                this.pop();
            }
        }
        else if (step == 4) {
            final int state = GameContext2.getSaveBanks().load();
            // Bank load states 2 and 3 let the sequence move on; any other state retries on the
            // next call.
            if (state == 3 || state == 2) {
                step = this.pop();
            }
        }
        if (step == 6) {
            final StoreCatalog catalog = GameContext2.getStoreCatalog();
            if (!this.hasFlag()) {
                catalog.initRequest();
                this.setFlag(true);
            }
            if (catalog.isReady()) {
                catalog.requestData();
                step = this.pop();
            }
        }
        if (step == 8) {
            GameContext2.getEventBus().dispatch(-86);
            step = this.pop();
        }
        return step == 9;
    }
    
    public StateStack() {
        this.stack = new int[12];
        this.setFlag(false);
        this.setTop(-1);
        this.push(9);
        this.push(8);
        this.push(6);
        this.push(4);
        this.push(2);
    }
}
