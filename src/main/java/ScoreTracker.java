public final class ScoreTracker {

   public int[] bestTimes;

   public int[] counters = new int[4];

   public Counters history;

   public ScoreTracker() {
      this.bestTimes = new int[25];
      this.history = new Counters();
      this.clearBest();
   }

   private void setLastIndex(int value) {
      this.counters[3] = value;
   }

   public final void resetMaxIndex() {
      this.counters[2] = 24;
   }

   public static PlayerStats getSharedSettings() {
      return PlayerState2.current().gauges.getCurrent().stats;
   }

   public final int getPlayCount() {
      return this.counters[1];
   }

   public final void recordEvent(boolean key1, int index, boolean success, int refLevel, boolean modified) {
      if (!(SlotTable.getShared().dirty|refLevel != 0x0)) {
         this.history.record(key1, success);
         ScoreTracker.getSharedSettings().record(index, success, modified);
      }
   }

   public final void recordItem(ShortBuffer list, int subdiv) {
      if (!(SlotTable.getShared().dirty||subdiv != 0x0))
         this.history.addSteps(list);
   }

   public final void reset() {
      this.history.clear();
      this.clearBest();
   }

   public final void countPlay(boolean refreshSettings) {
      int[] allCounters = this.counters;
      if (!SlotTable.getShared().dirty) {
         allCounters[0]++;
         if (refreshSettings) allCounters[1]++;
      }
   }

   public final void recordScore(int qStartX, int startTime, boolean expr) {
      int[] bestCounters = this.bestTimes;
      int score = bestCounters[qStartX];
      if (startTime < score || score == -1) {
         bestCounters[qStartX] = MathUtil.min(startTime, 99);
      }
      int[] counters = this.counters;
      if ((qStartX > counters[2]&expr))
         counters[2] = qStartX;
      if (expr) this.setLastIndex(qStartX);
   }

   public final int getMaxIndex() {
      return this.counters[2];
   }

   public final void readState(SaveBuffer b) {
      if (b.flag) {
         this.history.readFrom(b);
         b.readInts(this.counters, 0x4);
         b.readInts(this.bestTimes, 25);
      } else this.clearBest();
   }

   public final void writeState(SaveBuffer b) {
      this.history.writeTo(b);
      b.writeInts(this.counters, 0x4);
      b.writeInts(this.bestTimes, 25);
      b.setFlag(true);
   }

   public final int getBest(int pos) {
      return this.bestTimes[pos];
   }

   public final ShortText getBestItem(int dim) {
      ShortText expr;
      if (this.bestTimes[dim] == -1)
         expr = ObjectLookup.shortText(ResourceCache.loadData(114702), 68);
      else expr = new ShortText(MathUtil.min(this.bestTimes[dim], 99));
      return expr;
   }

   private void clearBest() {
      int[] counters = this.counters;
      for (int i = 0; i < 0x4; ++i) counters[i] = 0;
      int[] bestCounters = this.bestTimes;
      for (int i = 0; i < 25; ++i)
         bestCounters[i] = -1;
      counters[2] = -1;
      counters[3] = -1;
   }

   public final int getLastIndex() {
      return this.counters[3];
   }
}
