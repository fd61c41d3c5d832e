/**
 * Keeps single-player statistics: 25 per-level best scores, where -1 means none, four counters,
 * and a Counters history. countPlay increments counters[0] on each single-player play and
 * counters[1] on wins. recordScore keeps the highest passed level in counters[2] and the last one
 * in counters[3]. Recording is skipped in multiplayer or for any player other than 0. writeState
 * and readState persist the history, counters and best scores in that order.
 */
public final class ScoreTracker {

   public int[] bestScores;

   public int[] counters = new int[4];

   public Counters history;

   public ScoreTracker() {
      this.bestScores = new int[25];
      this.history = new Counters();
      this.clearBest();
   }

   private void setLastIndex(int value) {
      this.counters[3] = value;
   }

   /**
    * Sets the highest index to 24, the last of the 25 levels.
    */
   public final void resetMaxIndex() {
      this.counters[2] = 24;
   }

   public static PlayerStats currentStats() {
      return PlayerState2.current().gauges.getCurrent().stats;
   }

   public final int getPlayCount() {
      return this.counters[1];
   }

   public final void recordEvent(boolean wedgeWon, int category, boolean correct, int player, boolean onMark) {
      // Records only when the game is not in multiplayer and player is 0.
      if (!(SlotTable.getShared().multiplayer|player != 0x0)) {
         this.history.record(wedgeWon, correct);
         ScoreTracker.currentStats().record(category, correct, onMark);
      }
   }

   public final void recordItem(ShortBuffer path, int player) {
      if (!(SlotTable.getShared().multiplayer||player != 0x0))
         this.history.addSteps(path);
   }

   public final void reset() {
      this.history.clear();
      this.clearBest();
   }

   public final void countPlay(boolean won) {
      int[] allCounters = this.counters;
      if (!SlotTable.getShared().multiplayer) {
         allCounters[0]++;
         if (won) allCounters[1]++;
      }
   }

   /**
    * The best score is replaced when it is unset or the new score is lower, capped at 99; an unset
    * best with score 120 stores 99. A pass raises counters[2] only when level is higher, and
    * always sets counters[3].
    */
   public final void recordScore(int level, int score, boolean passed) {
      int[] bestCounters = this.bestScores;
      int best = bestCounters[level];
      if (score < best || best == -1) {
         bestCounters[level] = MathUtil.min(score, 99);
      }
      int[] counters = this.counters;
      if (level > counters[2]&passed)
         counters[2] = level;
      if (passed) this.setLastIndex(level);
   }

   public final int getMaxIndex() {
      return this.counters[2];
   }

   /**
    * Without the flag, counters and best scores are cleared, but the history is left as it is.
    */
   public final void readState(SaveBuffer buffer) {
      if (buffer.flag) {
         this.history.readFrom(buffer);
         buffer.readInts(this.counters, 0x4);
         buffer.readInts(this.bestScores, 25);
      } else this.clearBest();
   }

   public final void writeState(SaveBuffer buffer) {
      this.history.writeTo(buffer);
      buffer.writeInts(this.counters, 0x4);
      buffer.writeInts(this.bestScores, 25);
      buffer.setFlag(true);
   }

   public final int getBest(int level) {
      return this.bestScores[level];
   }

   /**
    * An unset level shows text from resource data; otherwise the score, capped at 99, is shown as
    * text.
    */
   public final ShortText getBestItem(int level) {
      ShortText text;
      if (this.bestScores[level] == -1)
         text = ObjectLookup.shortText(ResourceCache.loadData(114702), 68);
      else text = new ShortText(MathUtil.min(this.bestScores[level], 99));
      return text;
   }

   private void clearBest() {
      int[] counters = this.counters;
      for (int i = 0; i < 0x4; ++i) counters[i] = 0;
      int[] bestCounters = this.bestScores;
      for (int i = 0; i < 25; ++i)
         bestCounters[i] = -1;
      // -1 marks that no level has been passed yet, unlike the zeroed play counters.
      counters[2] = -1;
      counters[3] = -1;
   }

   public final int getLastIndex() {
      return this.counters[3];
   }
}
