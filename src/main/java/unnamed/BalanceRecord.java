/*
 * Decodes a balance reply from byte 2: a 16-byte serial, a currency code behind a 2-byte length
 * prefix, and a balance behind a 1-byte prefix. Only the balance is exposed, through getCents.
 */
package unnamed;

class BalanceRecord implements Amount2 {   
   private final byte[]		data;
final BillBirdCommands reader;

   BalanceRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;
      int	offset = 2;
      int	fieldSize;
      byte[]	fieldData;

      this.data = data;         

      fieldSize = 16;
      // new String(byte[]) decodes the serial with the platform default charset.
      serial = new String(StringUtils.subArray(this.data, offset, fieldSize)); offset += fieldSize;

      currencyCode = reader.readString(this.data, offset, fieldSize = 2); offset += fieldSize + currencyCode.length();

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      balance = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;
   }

   @Override
   public long getCents() { return balance; }

   private final String		serial;
   private final String		currencyCode;
   private final long		balance;
}
