/**
 * Holds one SoundClip read from saved data: readFrom reads an int type code, maps it to a MIME
 * type string, and hands the reader to a new clip to load its media data.
 */
public final class MediaInfo {

   /**
    * The sound clip.
    */
   public SoundClip clip = new SoundClip();

   public static MediaInfo asMediaInfo(Object o) {
      return (MediaInfo)o;
   }

   /**
    * Codes 2 and 9, and any other code not listed, map to "Undefined".
    */
   private static String mimeTypeName(int type) {
      switch(type) {
         case 0:
            return "audio/x-wav";
         case 1:
            return "audio/midi";
         case 3:
            return "audio/vnd.qcelp";
         case 4:
            return "audio/aac";
         case 5:
            return "audio/x-tone-seq";
         case 6:
            return "application/x-smaf";
         case 7:
            return "text/x-imelody";
         case 8:
            return "audio/mpeg";
         case 10:
            return "audio/amr";
      }
      return "Undefined";
   }

   public final void readFrom(SaveReader reader) {
      // The type code has to be read before setMediaData, so the reader then sits at the media
      // data.
      String mime = MediaInfo.mimeTypeName(reader.readInt());
      this.clip = new SoundClip();
      this.clip.contentType = mime;
      this.clip.setMediaData(reader);
   }
}
