/**
 * Runs the answer-choosing step of a question. onEnter shows and activates the question panel,
 * attaches its rows, and returns 1 when the queue is repeatable. onKey returns 2 while the panel
 * is disabled or the queue repeatable. Otherwise keys 3 and 2 move the highlight down or up,
 * wrapping within the queue's rows, with the highlighted row kept in queue.capacity. Keys 6, 7 and
 * 8 jump to rows 0, 1 and 2 and confirm, with key 8 acting only when there are at least three
 * rows. Key 4 confirms the current row, and other keys give 2. handleConfirm compares the panel's
 * selected row with queue.correctAnswer, records the outcome through Unit, plays sound 2 when
 * correct and returns 1.
 */
public class MenuScreen extends BaseScreen
{
    public static GameScreen5 getQuestionPanel()
    {
        return GameView.current().screen;
    }
    
    public int onEnter()
    {
        int status = super.onEnter();
        Unit owner = Unit.current();
        PlayQueue queue = owner.question;
        GameScreen5 screen = getQuestionPanel();
        screen.setPanelState(false);
        screen.setVisible(true);
        screen.setActive(true);
        screen.attachRows();
        if(queue.repeatable)
            status = 1;
        return status;
    }
    
    public int onUpdate()
    {
        return 0;
    }
    
    public void onLeave(boolean interrupted)
    {
    }
    
    public int onKey(int keyCode)
    {
        int status = 0;
        GameScreen5 screen = getQuestionPanel();
        Unit owner = Unit.current();
        PlayQueue queue = owner.question;
        int oldIndex = queue.capacity;
        int newIndex = oldIndex;
        int maxRow = queue.size - 1;
        boolean hasAction = false;
        if(!GameScreen5.isEnabled() || queue.repeatable)
            status = 2;
        else
        if(keyCode == 3)
            newIndex = Utils.wrapIndex(oldIndex + 1, 0, maxRow);
        else
        if(keyCode == 2)
            newIndex = Utils.wrapIndex(oldIndex - 1, 0, maxRow);
        else
        if(keyCode == 6 || keyCode == 7 || keyCode == 8)
        {
            if(keyCode != 8 || maxRow >= 2)
            {
                newIndex = keyCode - 6;
                hasAction = true;
            }
        } else
        if(keyCode == 4)
            hasAction = true;
        else
            status = 2;
        if(oldIndex != newIndex)
        {
            queue.capacity = newIndex;
            screen.highlightRow(newIndex, queue);
        }
        if(hasAction)
            status = handleConfirm();
        return status;
    }
    
    public int handleConfirm()
    {
        Unit owner = Unit.current();
        PlayQueue queue = owner.question;
        int highlightedRow = getQuestionPanel().findSelected();
        boolean correct = highlightedRow == queue.correctAnswer;
        recordAnswer(correct);
        int sound = -1;
        if(correct)
        {
            PlayerState player = owner.currentPlayer();
            if(!owner.isOwner(player))
                sound = 2;
            else
                sound = 2;
        }
        if(sound != -1)
            playSoundOnce(sound);
        return 1;
    }
    
    public void recordAnswer(boolean correct)
    {
        Unit owner = Unit.current();
        owner.recordAnswer(correct);
    }
}
