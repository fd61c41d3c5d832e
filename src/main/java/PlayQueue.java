/**
 * Holds one question with four text slots: getQuestionText returns slot 3, and slots 0 to 2 are
 * answers. shuffle permutes the first size answer slots and order together, while correctAnswer
 * follows the right answer. updateSlots rewrites slots 0 to 2 in the sequence order gives.
 * readState and writeState persist the settings, position and order, but not the slot texts. reset
 * and restore bring back the defaults and a fresh identity order.
 */
public final class PlayQueue {

   /**
    * Number of entries in {@code order} that {@link #shuffle()} permutes.
    */
   public int size;

   /**
    * Always four slots; size must stay at most 3, since order has three entries and slot 3 holds
    * the question.
    */
   public ShortText[] slots = null;

   /**
    * Slot indices, permuted together with the slots.
    */
   public byte[] order = null;

   /**
    * Slot of the right answer; follows that slot when the queue is shuffled.
    */
   public int correctAnswer;

   public int category;

   public int capacity;

   public boolean repeatable;

   /**
    * -1 after reset until setPosition or readState sets it, together with pageOffset.
    */
   public int page;

   public int pageOffset;

   public boolean enabled;

   /**
    * Set once a saved state has been read.
    */
   public boolean initialized;

   public PlayQueue() {
      // reset builds the order array before the slots exist and leaves the slots to the
      // constructor.
      reset();
      this.slots = new ShortText[4];
      for (int i = 0; i < 4; ++i)
         this.slots[i] = new ShortText();
   }

   public final void resetCorrectAnswer() {
      this.correctAnswer = 0x0;
   }

   public final void setPosition(int page, int offset) {
      this.page = page;
      this.pageOffset = offset;
   }

   /**
    * Rewrites the first three slots in the sequence given by {@code order}.
    */
   public final void updateSlots() {
      // Copies through a temporary array so that later reads are not affected by earlier writes;
      // with order {2,0,1}, slot 0 gets the old slot 2, slot 1 the old slot 0, and slot 2 the old
      // slot 1.
      ShortText[] saved = ShortText.createArray(3);
      for (int i = 0; i < 3; ++i)
         saved[i].set(this.getSlot(this.order[i]));
      for (int i = 0; i < 3; ++i)
         this.setSlot(i, saved[i]);
   }

   /**
    * Resets {@code order} to the identity.
    */
   public final void initOrder() {
      byte[] o = this.order;
      for (byte i = 0; i < 3; i = (byte)(i+1)) o[i] = i;
   }

   /**
    * Reads only when the buffer flag is set, in the same field order writeState uses, and
    * otherwise leaves every field unchanged.
    */
   public final void readState(SaveBuffer buf) {
      if (buf.flag) {
         this.capacity = buf.readInt();
         this.correctAnswer = buf.readInt();
         this.size = buf.readInt();
         this.category = buf.readInt();
         this.repeatable = buf.readBool();
         this.page = buf.readInt();
         this.pageOffset = buf.readInt();
         this.enabled = buf.readBool();
         this.initialized = true;
         buf.readBytes(this.order, 3);
      }
   }

   public final void writeState(SaveBuffer buf) {
      buf.writeInt(this.capacity);
      buf.writeInt(this.correctAnswer);
      buf.writeInt(this.size);
      buf.writeInt(this.category);
      buf.writeBool(this.repeatable);
      buf.writeInt(this.page);
      buf.writeInt(this.pageOffset);
      buf.writeBool(this.enabled);
      buf.writeBytes(this.order, 3);
      // Sets the flag that readState checks before it reads anything back.
      buf.setFlag(true);
   }

   private void reset() {
      this.correctAnswer = 0x0;
      // Defaults: category 6, capacity 5, three answers shuffled, and no page position.
      this.category = 0x6;
      this.capacity = 0x5;
      this.size = 0x3;
      this.repeatable = true;
      this.page = -1;
      this.pageOffset = -1;
      this.enabled = false;
      this.initialized = false;
      this.order = new byte[3];
      for (byte i = 0; i < 3; i = (byte)(i+1)) order[i] = i;
   }

   /**
    * Randomly permutes the slots together with {@code order}, keeping {@code correctAnswer} on its slot.
    */
   public final void shuffle() {
      ShortText[] itemSlots = this.slots;
      byte[] itemOrder = this.order;
      int size = this.size;
      int answerSlot = this.correctAnswer;
      // Each position i swaps with a position j drawn by MathUtil.randomBetween(i, size - 1).
      // answerSlot follows the swapped entry: starting at 0, a swap of 0 and 2 moves it to 2, and
      // a later swap of 1 and 2 moves it to 1.
      for (byte i = 0; i < size; i = (byte)(i+1)) {
         short j = (short) MathUtil.randomBetween(i, size - 1);
         if (j != i) {
            ShortText item = itemSlots[i];
            itemSlots[i] = itemSlots[j];
            itemSlots[j] = item;
            byte ord = itemOrder[i];
            itemOrder[i] = itemOrder[j];
            itemOrder[j] = ord;
            if (i == answerSlot)
               answerSlot = j;
            else if (j == answerSlot) answerSlot = i;
         }
      }
      this.correctAnswer = answerSlot;
   }

   public final ShortText getQuestionText() {
      return this.slotAt(3);
   }

   public final ShortText getSlot(int pos) {
      return this.slotAt(pos);
   }

   private ShortText slotAt(int pos) {
      return this.slots[pos];
   }

   public final void restore() {
      // Restores the defaults and a new order array; the slot texts stay as they are.
      this.reset();
   }

   public final void setSlot(int pos, ShortText text) {
      this.slotAt(pos).set(text);
   }
}
