/*
 * Keeps one byte array per named RMS record store. save deletes any existing store and creates a
 * fresh one holding a single record; load and getSize read the record with ID getNextRecordID() -
 * 1. Each method opens and closes the store itself and swallows every exception.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStorage {
  private static byte[] transfer(ShortText name, byte[] bytes, int length, boolean isWrite) {
    RecordStore store = null;
    String javaName = ShortStrings.toJavaString(name);
    byte[] result;
    try {
      if (isWrite)
        try {
          // A failed delete, such as for a store that does not exist, is ignored.
          RecordStore.deleteRecordStore(javaName);
        } catch (Exception e) {} 
      store = RecordStore.openRecordStore(javaName, isWrite);
      if (isWrite) {
        // A length of -1 means the whole array.
        length = (length == -1) ? bytes.length : length;
        store.addRecord(bytes, 0, length);
      } else {
        // After save there is one record, and its ID is the next ID minus one.
        bytes = store.getRecord(store.getNextRecordID() - 1);
      } 
      result = bytes;
    } catch (Exception e) {
      // A failed write yields null, so save returns -1; a failed read returns the bytes argument,
      // which load passes as null.
      result = isWrite ? null : bytes;
    }  
    try {
      if (store != null)
        store.closeRecordStore(); 
    } catch (Exception e) {}
    return result;
  }
  
  /**
   * True only when opening without creating succeeds and closing does not throw.
   */
  public static boolean exists(ShortText name) {
    RecordStore store = null;
    boolean result = true;
    try {
      store = RecordStore.openRecordStore(ShortStrings.toJavaString(name), false);
    } catch (Exception e) {
      result = false;
    }  
    try {
      if (store != null)
        store.closeRecordStore(); 
    } catch (Exception e) {
      result = false;
    }
    return result;
  }
  
  public static int save(ShortText name, byte[] bytes, int length) {
    byte[] result = transfer(name, bytes, length, true);
    if (result == null)
      return -1; 
    // Reports the full array length even when a shorter length was written.
    return result.length;
  }
  
  public static byte[] load(ShortText name) { return transfer(name, null, 0, false); }
  
  public static int getSize(ShortText name) {
    RecordStore store = null;
    int result = 0;
    try {
      store = RecordStore.openRecordStore(ShortStrings.toJavaString(name), false);
      // Stays 0 on any failure.
      result = store.getRecordSize(store.getNextRecordID() - 1);
    } catch (Exception e) {}
    try {
      if (store != null)
        store.closeRecordStore(); 
    } catch (Exception e) {}
    return result;
  }
}
