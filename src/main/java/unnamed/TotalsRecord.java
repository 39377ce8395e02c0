/*
 * Decodes a totals reply from byte 22: a currency string and three amounts, each behind a 1-byte
 * length prefix, read in that fixed order.
 */
package unnamed;

class TotalsRecord implements TimeStamps {   
   private final byte[]		data;
final BillBirdCommands reader;

   TotalsRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;
      int	offset = 22;
      int	fieldSize;
      byte[]	fieldData;

      this.data = data;         

      // The currency is read first because the totals begin only after its prefix and characters.
      currency = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + currency.length();

      // The totals map to the TimeStamps getters as sales to getAmount, refunds to getInterest and
      // voids to getFee.
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      salesTotal = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;
       
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      refundTotal = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;
       
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      voidTotal = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;
   }
    
   @Override
   public long getAmount() { return salesTotal; }
   @Override
   public long getInterest() { return refundTotal; }
   @Override
   public long getFee() { return voidTotal; }

    private final long		salesTotal;
    private final long		refundTotal;
    private final long		voidTotal;
    private final String	currency;
}
