public final class StateStack
{
    // Slots 0-9 hold the pending states, slot 10 the flag and slot 11 the top index.
    public int[] stack;
    
    private int top() {
        return this.stack[11];
    }
    
    private void setTop(final int n) {
        this.stack[11] = n;
    }
    
    private boolean hasFlag() {
        return this.stack[10] != 0;
    }
    
    private void setFlag(final boolean b) {
        this.stack[10] = (b ? 1 : 0);
    }
    
    private void push(final int n) {
        final int n2 = this.top() + 1;
        this.setTop(n2);
        this.stack[n2] = n;
    }
    
    private int pop() {
        return (byte)this.stack[this.top()];
    }
    
    private int popValue() {
        this.setFlag(false);
        this.setTop(this.top() - 1);
        return this.pop();
    }
    
    public final boolean process() {
        int popValue = this.pop();
        if (popValue == 2) {
            if (!this.hasFlag()) {
                GameContext2.resetStage();
                this.setFlag(true);
            }
            final ControlHandle stage = GameContext2.getStage();
            if (stage.isActive()) {
                stage.setEnabled(true);
                this.popValue();
            }
        }
        else if (popValue == 4) {
            final int state = GameContext2.getTimer2().settle();
            if (state == 3 || state == 2) {
                popValue = this.popValue();
            }
        }
        if (popValue == 6) {
            final StoreCatalog layers = GameContext2.getLayers();
            if (!this.hasFlag()) {
                layers.initRequest();
                this.setFlag(true);
            }
            if (layers.isReady()) {
                layers.requestData();
                popValue = this.popValue();
            }
        }
        if (popValue == 8) {
            GameContext2.getBoard().dispatch(-86);
            popValue = this.popValue();
        }
        return popValue == 9;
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
