/*
 * Reads a fixed-layout header reply once, at construction, and serves its three values through the
 * SaleLine2 getters.
 */
package unnamed;

/**
 * Parses the transaction key, item number and parameters from the bytes after the 2-byte lead-in.
 */
class HeaderRecord implements SaleLine2 {   
   private final byte[]		data;
final BillBirdCommands reader;

   public HeaderRecord(BillBirdCommands reader, byte[] data) throws DeviceException2 {
       this.reader = reader;
      int	offset = 2;
      int	fieldSize;

      this.data = data;         

      // The 16-byte key is decoded with the platform default charset, and the 3-byte item number
      // follows it at offset 18.
      programName = new String(StringUtils.subArray(this.data, offset, fieldSize = 16)); offset += fieldSize;
      version = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 3)); offset += fieldSize;
      // The parameters are built from a string with a 2-byte length prefix that starts at offset
      // 21.
      status = new BillBirdParams(reader.readString(this.data, offset, fieldSize = 2));
   }
    
   @Override
   public String getTransactionKey() { return programName; }
    @Override
   public int getItemNumber() { return version; }
   @Override
   public BillBirdParams getParameters() { return status; }

   private final String		programName;
   private final int		version;
   private final BillBirdParams		status;
}
