/*
 * Holds a raw reply and decodes a 16-byte name from it on demand.
 */
package unnamed;

class IdentifierRecord implements Named3 {   
   private final byte[]		data;
final BillBirdCommands reader;

   IdentifierRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;

      this.data = data;         
   }
    
   /**
    * Each call builds a new String from 16 bytes starting at offset 2, so changes to the shared
    * array appear in later calls.
    */
   @Override
   public String getName() { return new String(StringUtils.subArray(data, 2, 16)); }
}
