/*
 * Decodes one voucher transaction message into final fields in a single pass of the constructor. A
 * running offset walks the byte array: fixed-width fields move it by their width, while
 * length-prefixed fields, read through the BillBirdCommands reader, move it by the prefix width
 * plus the content length. Each field's position therefore depends on every field before it, so
 * the reads must stay in the message's order. The getters only return what the constructor stored.
 */
package unnamed;

import java.util.GregorianCalendar;

/**
 * Parses a full voucher transaction, with receipt pieces, an expiry, a product kind and header and
 * footer text blocks.
 */
class BillBirdTransactionRecord implements VoucherRecord  {   
   /**
    * The raw message as passed in; only the constructor reads from it.
    */
   private final byte[]		data;
/**
 * Supplies the length-prefixed reads (readString, readFieldBytes) and the line splitting used
 * below.
 */
final BillBirdCommands reader;

   BillBirdTransactionRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;
      // Parsing starts at byte 2, so the first two bytes of the message are not read.
      int	offset = 2;
      int	fieldSize;
      byte[]	fieldData;
      String	temp;

      this.data = data;         

      // Each fixed-width read sets fieldSize inside the call, so the next line moves the offset by
      // that same width; the 16 serial bytes are decoded with the platform default charset.
      serial = new String(StringUtils.subArray(this.data, offset, fieldSize = 16));
      offset += fieldSize;
      transactionId = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4));
      offset += fieldSize;
      transactionSetId = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 3));
      offset += fieldSize;
      terminalNumber = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2));
      offset += fieldSize;
      {
         // The timestamp is six one-byte fields: year offset from 2000, a 1-based month, then day,
         // hour, minute and second.
         int	year	  =       2000 + StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	month     = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	day	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	hour	  =StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	minute	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	second	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;

         GregorianCalendar date;

         // GregorianCalendar is lenient by default, so out-of-range parts roll over, e.g. month
         // byte 13 gives January of the next year.
         date = new GregorianCalendar(year, month - 1, day, hour, minute, second);
 
         this.date = date;
      }
      // The 12-byte field at this position is stored as the card number here, while
      // AuthorizationRecord stores the same width as a terminal id.
      cardNumber = StringUtils.decodeString(StringUtils.subArray(this.data, offset, fieldSize = 12));
      offset += fieldSize;

      merchantId = StringUtils.decodeString(StringUtils.subArray(this.data, offset, fieldSize = 3));
      offset += fieldSize;
      // A one-byte length prefix precedes the text; the offset moves past both, e.g. a prefix and
      // a 5-character name move it by 6.
      operatorName = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + operatorName.length();
      
      // Same layout as readString but kept as raw bytes; amount is their integer value, and the
      // offset moves by 1 plus the byte count.
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      amount = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
       balance = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      // Here level is two bytes wide; in AuthorizationRecord it is one byte.
      level = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2)); offset += fieldSize;
      tier = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1));offset += fieldSize;
      // Any nonzero byte marks the transaction as cancelled.
      cancelled = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)) != 0;
      offset += fieldSize;
      
      receiptPrefix = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + receiptPrefix.length();

      receiptCode = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + receiptCode.length();
      
      receiptTail = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + receiptTail.length();

      // Expiry is a length-prefixed number; the offset moves past it below whether or not a date
      // results.
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      {
	 // date encoded as the decimal number yymmdd; shorter values mean no date
	 int date = StringUtils.toInt(fieldData);

	 // Leading zeros are lost in the integer form, so any year 00 to 09 gives fewer than six
	 // digits and is read as no expiry, e.g. 50704 gives null. 151231 gives 31 December 2015.
	 temp = new Integer(date).toString();
	 if (temp.length() < 6)
	    expiry = null;
	 else {
	    int	yyyy = 2000 + new Integer(temp.substring(0, 2)).intValue();
	    // Subtracts 1 because GregorianCalendar months are zero-based.
	    int	mm = new Integer(temp.substring(2, 4)).intValue() - 1;
	    // The day is every digit after the month, unboxed to int.
	    int	dd = new Integer(temp.substring(4));
	    
	    expiry = new GregorianCalendar(yyyy, mm, dd);
	 }
      }
      offset += fieldSize + fieldData.length;

      note = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + note.length();

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      noteCode = StringUtils.decodeString(fieldData);
      offset += fieldSize + fieldData.length;

      typeCode = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + typeCode.length();

      // Codes other than 1, 5 and 6 fall back to EVOUCHER.
      int productCode = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2));

      switch(productCode) {
         case 1:
            type = PrepaidKind.BILL;
            break;
         case 5:
            type = PrepaidKind.EVOUCHER;
            break;
         case 6:
            type = PrepaidKind.TOPUP;
            break;
         default:
             type = PrepaidKind.EVOUCHER;
             break;
      }
       
      // The two-byte product code is skipped only after the switch has read it.
      offset += fieldSize;

      lineOne = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + lineOne.length();

      receiptSuffix = reader.readString(this.data, offset, fieldSize = 1);
      offset += fieldSize + receiptSuffix.length();
 
      // count is a fixed four-byte field between length-prefixed ones.
      count = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4));
      offset += fieldSize;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      value = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      // Text lines carry a two-byte length prefix, so the offset moves by 2 plus the text length.
      temp = reader.readString(this.data, offset, fieldSize = 2);
      lines = reader.extractTextLines(temp);
      offset += fieldSize + temp.length();

      // codeC, codeD and codeE are each a length-prefixed number read the same way as amount.
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      codeC = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      codeD = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      codeE = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      // These are fixed at zero and never read from the data.
      reserved = 0;
      reservedCount = 0;

      // The header and footer blocks each carry a two-byte length prefix and are split into lines.
      temp = reader.readString(this.data, offset, fieldSize = 2);
      headerLines = reader.extractTextLines(temp);
      offset += fieldSize + temp.length();
      temp = reader.readString(this.data, offset, fieldSize = 2);
      footer = reader.extractTextLines(temp);
      // Bytes past the footer are left unread.
      offset += fieldSize + temp.length();
   }
   
   @Override
   public String getSerial() { return serial; }
   @Override
   public int getTransactionId() { return transactionId; }
   @Override
   public int getTransactionSetId() { return transactionSetId; }
   @Override
   public GregorianCalendar getDate() { return date; }
   @Override
   public String getCardNumber() { return cardNumber; }
   @Override
   public String getMerchantId() { return merchantId; }
   @Override
   public String getOperatorName() { return operatorName; }
   @Override
   public long getAmount() { return amount; }
   @Override
   public long getBalance() { return balance; }
   @Override
   public boolean isCancelled() { return cancelled; }
   @Override
   public String getReceiptPrefix() { return receiptPrefix; }
   @Override
   public GregorianCalendar getExpiry() { return expiry; }
   @Override
   public PrepaidKind getType() { return type; }
   @Override
   public String getReceiptSuffix() { return receiptSuffix; }
    @Override
   public int getCount() { return count; }
    @Override
   public int getValue() { return value; }
   /**
    * Returns the stored array itself, so a caller's change to it shows in later calls.
    */
   @Override
   public String[] getLines() { return lines; }
   @Override
   public String[] getFooter() { return footer; }
   @Override
   public String toString() {
      // Prints the serial under the label SessionKey.
      return String.format("SessionKey:       %s\nTransactionId:    %d\nTransactionSetId: %d", serial, transactionId, transactionSetId);
   }
   
   
   /**
    * Every field is final and set once in the constructor, in the order of the message.
    */
   private final String		serial;
   private final int		transactionId;
   private final int		transactionSetId;
   private final int		terminalNumber;
   private final GregorianCalendar date;
   private final String	 	cardNumber;
   private final String		merchantId;
   private final String		operatorName;
   private final long  	        amount;
   private final long  	        balance;
   private final int		level;
   private final int		tier;
   private final boolean        cancelled;
   private final String		receiptPrefix;
   private final String		receiptCode;
   private final String		receiptTail;
   private final GregorianCalendar	expiry;
   private final String		note;
   private final String		noteCode;
   private final String		typeCode;
   private final PrepaidKind		type;
   private final String		lineOne;
   private final String		receiptSuffix;
   private final int		count;
   private final int		value;
   private final String		lines[];
   private final int		codeC;
   private final int		codeD;
   private final int		codeE;
   private final long		reserved;
   private final int		reservedCount;
   private final String		headerLines[];
   private final String		footer[];
}
