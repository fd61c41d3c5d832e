/**
 * Status panel built from a data resource that shows a player's statistics and a rank title, laid
 * out differently for classic and challenge games. The constructor sizes the panel for the mode
 * and attaches its border; refresh fills the text fields, picks the title from the threshold
 * tables and attaches one rating mark widget. The static helpers rate an attempt count against a
 * par limit as a tier from 0 to 3, and currentTier applies that to the current battle player.
 */
public final class StatusScreen4 extends UnitSprite {
    public SaveReader panel;

    public StatusScreen4() {
        this.panel = ResourceCache.loadData(139281);
        this.clipChildren = true;
        // Both the panel and its border widget take this height, so they stay the same size.
        int height = Unit.current().isClassic() ? 104 : 111;
        this.place((short)2, (short)40, (short)172, (short)height, 3);
        Widget border = ObjectLookup.widget(this.panel, 74);
        border.setSize(border.width, (short)height);
        border.setContainer(this);
    }

    public final void refresh() {
        FontPresets.getPrimaryFont();
        SaveReader panel = this.panel;
        Unit game = Unit.current();
        boolean classic = game.isClassic();
        int playerIndex = game.current;
        PlayerState player = game.getPlayer(playerIndex);
        PlayerState shownPlayer;

        // Statistics come from player 0 when the current player is a computer; the tier lookup
        // near the end still checks the current player itself.
        if (player.isComputer()) {
            shownPlayer = game.getPlayer(0);
        } else {
            shownPlayer = player;
        }

        Counters counters = shownPlayer.counters;
        PlayerStats stats = shownPlayer.stats;
        ParagraphLayout label;
        int total;
        int ratio;
        int decimal;
        ShortText display;

        if (classic) {
            label = ObjectLookup.paragraph(panel, 75);
            label.setText(new ShortText(stats.getAccuracy()));
            label = ObjectLookup.paragraph(panel, 76);
            label.setText(new ShortText((int) stats.sumAttempts()));
            label = ObjectLookup.paragraph(panel, 77);
            label.setText(new ShortText(counters.getCount(3)));
        } else {
            label = ObjectLookup.paragraph(panel, 79);
            label.setText(new ShortText((int) stats.sumAttempts()));
            total = stats.misses;
            int misses = counters.getCount(0);
            label = ObjectLookup.paragraph(panel, 81);
            ratio = 0;
            decimal = 0;

            // Quotient with one truncated decimal: 7 over 2 gives ratio 3 and decimal 10 * (7 - 6)
            // / 2 = 5, shown as 3.5; a zero divisor leaves 0.0.
            if (total != 0) {
                ratio = misses / total;
                decimal = 10 * (misses - total * ratio) / total;
            }

            display = new ShortText(ratio);
            display.appendChars(ShortStrings.ofString("."));
            display.appendChars(new ShortText(decimal));
            label.setText(display);
            label = ObjectLookup.paragraph(panel, 83);
            label.setText(new ShortText(counters.getCount(3)));
        }

        ObjectLookup.widget(panel, 87).setVisible(!classic);
        ObjectLookup.widget(panel, 86).setVisible(classic);
        ShortText title;
        ShortText levelText;
        int levelIndex;

        if (classic) {
            if (game.isMultiplayer()) {
                levelText = new ShortText(this.labelFor(145));
                title = levelText;
                TextUtil.replaceFormatCode(levelText, 0, new ShortText(playerIndex + 1));
            } else if (playerIndex == 0) {
                levelIndex = 0;
                short hits = stats.getAccuracy();

                // Picks the first thresholdsD entry the value reaches: 80 stops at index 1 (75),
                // and anything below 45 reaches the 0 entry at index 4.
                for (int i = 0; i < 5; ++i) {
                    if (isAtMost(thresholdsD[i], hits)) {
                        levelIndex = i;
                        break;
                    }
                }

                title = this.labelFor(139 + levelIndex);
            } else {
                title = this.labelFor(143);
            }
        } else {
            BattleState battle = (BattleState)game;
            int attempts = stats.sumAttempts();
            int limit = battle.par;

            if (rateTier(attempts, limit) != 3 && battle.paused) {
                title = this.labelFor(144);
            } else if (game.isMultiplayer()) {
                levelText = new ShortText(this.labelFor(145));
                title = levelText;
                TextUtil.replaceFormatCode(levelText, 0, new ShortText(playerIndex + 1));
            } else if (playerIndex == 0) {
                // Clamping to at least 1 guarantees the scan below matches index 0, since every
                // entry is compared with >; 80 percent exceeds 75 and selects index 2.
                levelIndex = MathUtil.max(1, 100 * attempts / limit);
                decimal = 0;

                for (int i = 4; i >= 0; --i) {
                    if (levelIndex > thresholdsA[i]) {
                        decimal = i;
                        break;
                    }
                }

                title = this.labelFor(139 + decimal);
            } else {
                title = this.labelFor(143);
            }
        }

        this.setTitle(title);
        this.alignText();

        if (game.isChallenge()) {
            label = ObjectLookup.paragraph(panel, 85);
            BattleState battle = (BattleState)game;
            label.setText(PlayerState2.current().tracker.getBestItem(battle.challengeLevel));
        }

        if (game.isClassic()) {
            int hits = stats.getAccuracy();
            total = 3;

            if (player.isHuman()) {
                total = tierFor(hits);
            }
        } else {
            BattleState battle = (BattleState)game;
            total = rateTier(stats.sumAttempts(), battle.par);
        }

        // The tier from 0 to 3 selects one of the mark widgets starting at id 88, which is then
        // sent to the back.
        Widget mark = ObjectLookup.widget(panel, 88 + total);
        mark.setContainer(this);
        mark.sendToBack();
        this.setBounds(left, top, width, height);
        this.setActive(true);
    }

    public final void onBack() {
        this.setVisible(false);
    }

    public static int currentTier() {
        BattleState actor = BattleState.current();
        PlayerStats stats = actor.currentPlayer().stats;
        return rateTier(stats.sumAttempts(), actor.par);
    }

    /**
     * Integer percent of attempts over limit, so limit must be nonzero. Scanning thresholdsB from
     * the top returns the highest index it exceeds: 4 attempts against a limit of 4 is 100
     * percent, above 90, so tier 2; 131 percent gives 3, and a percent of 0 skips the scan and
     * also gives 3.
     */
    public static int rateTier(int attempts, int limit) {
        int percent = 100 * attempts / limit;

        if (percent >= 1) {
            for (int i = 3; i >= 0; --i) {
                if (percent > thresholdsB[i]) {
                    return i;
                }
            }
        }

        return 3;
    }

    public static int attemptsForTier(int tier, int limit) {
        int attempts;

        // Counts up until the rating passes the given tier and returns one less: for tier 1 with
        // limit 4, attempts 1 to 3 rate tier 0 and 4 rates tier 2, so it returns 3.
        for (attempts = 1; rateTier(attempts, limit) <= tier; ++attempts) {
        }

        return attempts - 1;
    }

    public static boolean isAtMost(int x, int limit) {
        return x <= limit;
    }

    /**
     * Index of the first thresholdsC entry the value reaches, e.g. 50 gives 2; a negative value
     * matches none and gives -1.
     */
    private static int tierFor(int hits) {
        int tier = -1;

        for (int i = 0; i < 4; ++i) {
            if (hits >= thresholdsC[i]) {
                tier = i;
                break;
            }
        }

        return tier;
    }

    private ShortText labelFor(int token) {
        return ObjectLookup.shortText(this.panel, token);
    }

    public final static int thresholdsD[] = {
            94, 75, 60, 45, 0
    };
    public final static int thresholdsC[] = {
            75, 60, 45, 0
    };
    public final static int thresholdsB[] = {
            0, 75, 90, 130
    };
    public final static int thresholdsA[] = {
            0, 60, 75, 90, 130
    };
}
