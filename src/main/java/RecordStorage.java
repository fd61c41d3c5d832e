import javax.microedition.rms.RecordStore;

public final class RecordStorage {
  private static byte[] transfer(ShortText name, byte[] bytes, int length, boolean isWrite) {
    RecordStore stor = null;
    String javaName = ShortStrings.toJavaString(name);
    byte[] r;
    try {
      if (isWrite)
        try {
          RecordStore.deleteRecordStore(javaName);
        } catch (Exception e) {} 
      stor = RecordStore.openRecordStore(javaName, isWrite);
      if (isWrite) {
        length = (length == -1) ? bytes.length : length;
        stor.addRecord(bytes, 0, length);
      } else {
        bytes = stor.getRecord(stor.getNextRecordID() - 1);
      } 
      r = bytes;
    } catch (Exception e) {
      r = isWrite ? null : bytes;
    }  
    try {
      if (stor != null)
        stor.closeRecordStore(); 
    } catch (Exception e) {}
    return r;
  }
  
  public static boolean exists(ShortText name) {
    RecordStore stor = null;
    boolean r = true;
    try {
      stor = RecordStore.openRecordStore(ShortStrings.toJavaString(name), false);
    } catch (Exception e) {
      r = false;
    }  
    try {
      if (stor != null)
        stor.closeRecordStore(); 
    } catch (Exception e) {
      r = false;
    }
    return r;
  }
  
  public static int save(ShortText name, byte[] bytes, int length) {
    byte[] r = transfer(name, bytes, length, true);
    if (r == null)
      return -1; 
    return r.length;
  }
  
  public static byte[] load(ShortText name) { return transfer(name, null, 0, false); }
  
  public static int getSize(ShortText name) {
    RecordStore stor = null;
    int r = 0;
    try {
      stor = RecordStore.openRecordStore(ShortStrings.toJavaString(name), false);
      r = stor.getRecordSize(stor.getNextRecordID() - 1);
    } catch (Exception e) {}
    try {
      if (stor != null)
        stor.closeRecordStore(); 
    } catch (Exception e) {}
    return r;
  }
}
