/**
 * Builds a status panel from one cached data block. Entry 28 is the title, placed behind
 * everything else, and frame sprites 52 and 53 are a highlight and a marker, both centered.
 * updateCounter shows the summed attempts, plus one unless the game is won, capped at 99.
 * updateLevel steps a tier index, at most 2, while the attempts (at least 1) reach each
 * StatusScreen4 bracket for the challenge level's par, and picks rank text 33 plus that index. A
 * nonzero rating of the tracked best shows the bracket and rank; otherwise it shows the best item
 * and label. setFlag maps tile types 4, 6, 8 and 9 to frames 1 to 4, and any other type to 0.
 * setActive drives actor slot 16 with one or minus one.
 */
public final class StatusScreen extends ToggleControl2
{
    public SceneNode title;
    
    public StatusScreen()
    {
        SaveReader reader = ResourceCache.loadData(0x2c016);
        title = ObjectLookup.sceneNode(reader, 28);
        title.setContainer(this);
        title.sendToBack();
        PlayerState state = Unit.current().currentPlayer();
        updateCounter(state);
        updateLevel(state);
        Widget highlight = ObjectLookup.frameSprite(reader, 52);
        highlight.setContainer(this);
        Utils.centerOn(highlight);
        Widget failMarker = ObjectLookup.frameSprite(reader, 53);
        failMarker.setContainer(this);
        Utils.centerOn(failMarker);
    }
    
    public void updateCounter(PlayerState state)
    {
        SaveReader resources = ResourceCache.loadData(0x2c016);
        ParagraphLayout header = ObjectLookup.paragraph(resources, 29);
        int count = state.stats.sumAttempts();
        if(!Unit.current().hasWon())
            count++;
        header.setText(new ShortText(MathUtil.min(count, 99)));
    }
    
    public void updateLevel(PlayerState state)
    {
        SaveReader resources = ResourceCache.loadData(0x2c016);
        short attempts = state.stats.sumAttempts();
        int challengeLevel = BattleState.current().challengeLevel;
        int par = ValueLookup.lookup(challengeLevel);
        int bracket = 0;
        int index = 0;
        int countedAttempts = MathUtil.max(attempts, 1);
        do
        {
            bracket = StatusScreen4.attemptsForTier(index, par);
            if(countedAttempts < bracket || index == 2)
                break;
            index++;
        } while(true);
        ParagraphLayout rank = ObjectLookup.paragraph(resources, 32);
        rank.setText(ObjectLookup.shortText(resources, 33 + index));
        ParagraphLayout value = ObjectLookup.paragraph(resources, 30);
        Widget bestLabel = ObjectLookup.paragraph(resources, 31);
        boolean maxedOut = StatusScreen4.rateTier(PlayerState2.current()
                .tracker.getBest(challengeLevel), par) != 0;
        ShortText shown = maxedOut ? new ShortText(bracket) : 
                PlayerState2.current().tracker.getBestItem(challengeLevel);
        value.setText(shown);
        bestLabel.setVisible(!maxedOut);
        rank.setVisible(maxedOut);
    }
    
    public static void setFlag(int index, boolean value)
    {
        SaveReader resources = ResourceCache.loadData(0x2c016);
        index = mapIndex(index);
        FrameSprite failMarker = ObjectLookup.frameSprite(
                resources,
                53);
        failMarker.setFrame(index);
        failMarker.setVisible(value);
        FrameSprite highlight = ObjectLookup.frameSprite(
                resources,
                52);
        if(value)
            highlight.setFrame(3);
        highlight.setVisible(value);
    }
    
    public void refresh()
    {
        BattleState state = BattleState.current();
        if(BattleState.isReady() && !state.canUseSkill())
        {
            int index = state.getTileType();
            setFlag(index, true);
        }
    }
    
    private static int mapIndex(int index)
    {
        int result = 0;
        if(index == 4)
            result = 1;
        else
            if(index == 6)
                result = 2;
            else
                if(index == 8)
                    result = 3;
                else
                    if(index == 9)
                        result = 4;
                    else
                        if(index == 3)
                            result = 0;
        return result;
    }
    
    public void setActive(boolean enabled)
    {
        int value;
        if(enabled)
            value = AudioLevels.one();
        else
            value = AudioLevels.minusOne();
        value = FixedMath.passThrough(value);
        ActorTable actors = ActorTable.getInstance();
        if(actors.isSlotPaused(16))
            ActorTable.setSlotValue(16, value);
        else
            actors.startActorFlag(16, value, true);
    }
    
    public void onRelease()
    {
        title.setContainer(null);
        super.onRelease();
    }
}
