/*
 * Decodes one authorization reply from its byte array into final fields and exposes part of them
 * through the PrepaidRecord getters. The constructor moves a single running offset from byte 22 to
 * the end of the record. Fixed-width fields advance the offset by their width, and fields read
 * through the reader advance it by the prefix size plus the returned length. Each field starts
 * where the one before it ended, so the fields must be read in exactly this order, including those
 * that no getter returns.
 */
package unnamed;

import java.util.GregorianCalendar;

class AuthorizationRecord implements PrepaidRecord {
   private final byte[]                data;
final BillBirdCommands reader;

   AuthorizationRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;
      // Parsing starts at byte 22, and this class reads nothing before that position.
      int	offset = 22;
      int	fieldSize;
      byte[]	fieldData;
      String	temp;

      this.data = data;

      // Terminal id and merchant id are fixed-width fields of 12 and 3 bytes, so each advances the
      // offset by its width alone.
      terminalId = StringUtils.decodeString(StringUtils.subArray(this.data, offset, fieldSize = 12));
      offset += fieldSize;

      merchantId = StringUtils.decodeString(StringUtils.subArray(this.data, offset, fieldSize = 3));
      offset += fieldSize;

      {
         // This is a length-prefixed string: the offset moves past the 1-byte prefix plus the
         // characters returned, so a wrong prefix shifts every field after it.
         cardNumber = reader.readString(this.data, offset, fieldSize = 1);
         offset += fieldSize + cardNumber.length();

         // Amount and balance are prefixed byte fields whose content StringUtils.toInt turns into
         // a number; the offset skips both prefix and content.
         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         amount = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;

         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         balance = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;

         count = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2));
         offset += fieldSize;

         level = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1));
         offset += fieldSize;

	 {
            // Any nonzero value in this byte marks the record as cancelled; only zero means not
            // cancelled.
            cancelled = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)) != 0;
            offset += fieldSize;

            // The three operator strings follow back to back, each with a 1-byte prefix, but only
            // operatorName has a getter.
            operatorName = reader.readString(this.data, offset, fieldSize = 1);
            offset += fieldSize + operatorName.length();

           operatorFirstName = reader.readString(this.data, offset, fieldSize = 1);
            offset += fieldSize + operatorFirstName.length();

            operatorLastName = reader.readString(this.data, offset, fieldSize = 1);
            offset += fieldSize + operatorLastName.length();

            {
               fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);

               // date encoded as the decimal number yymmdd, left-padded with zeros
               temp = new Integer(StringUtils.toInt(fieldData)).toString();
	       // Padding restores the leading zeros lost in the integer, so a value of 10203 becomes
	       // 010203.
	       while (temp.length() < 6)
		  temp = "0" + temp;

	       GregorianCalendar date;

	       // The six digits split into pairs: the first pair is added to 2000, and the other two
	       // are passed unchanged as the month and day arguments. For example, 010203 gives year
	       // 2001, month argument 2 and day 3.
	       date = new GregorianCalendar(new Integer(temp.substring(0, 2)).intValue() + 2000, new Integer(temp.substring(2, 4)), new Integer(temp.substring(4)));
               this.date = date;

               offset += fieldSize + fieldData.length;
            }
         }

	 // Receipt prefix, checksum and receipt suffix are all length-prefixed. The checksum content
	 // is decoded to text with decodeString rather than converted to a number.
	 receiptPrefix = reader.readString(this.data, offset, fieldSize = 1);
         offset += fieldSize + receiptPrefix.length();

	 fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         checksum = StringUtils.decodeString(fieldData);
         offset += fieldSize + fieldData.length;

         receiptSuffix = reader.readString(this.data, offset, fieldSize = 1);
         offset += fieldSize + receiptSuffix.length();

         // A 2-byte product code selects the kind: 1 is BILL and 6 is TOPUP. A code of 5, or any
         // unlisted code such as 0, gives EVOUCHER.
         int productCode = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2));

         switch(productCode) {
            case 1:
                type = ProductKind.BILL;
                break;
            case 5:
                type = ProductKind.EVOUCHER;
                break;
            case 6:
                type = ProductKind.TOPUP;
                break;
            default:
                type = ProductKind.EVOUCHER;
                break;
         }
            // The switch does not move the offset; the code's 2-byte width is added only here.
            offset += fieldSize;

         serial = reader.readString(this.data, offset, fieldSize = 1);
         offset += fieldSize + serial.length();

         receiptNumber = reader.readString(this.data, offset, fieldSize = 1);
         offset += fieldSize + receiptNumber.length();

         // Validity days is a fixed 4-byte number, unlike the prefixed fields around it.
         validityDays = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4));
         offset += fieldSize;

         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         lineCount = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;

         // The receipt text uses a 2-byte prefix, unlike the 1-byte prefixes elsewhere, and the
         // reader splits it into the lines array. lineCount is kept as sent and is not derived
         // from that array.
         temp = reader.readString(this.data, offset, fieldSize = 2);
         lines = reader.extractTextLines(temp);
         offset += fieldSize + temp.length();

         // Three prefixed numeric fields close the record, read in the same prefix-plus-content
         // way as amount.
         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         codeA = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;

         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         codeB = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;

         fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
         codeC = StringUtils.toInt(fieldData);
         offset += fieldSize + fieldData.length;
      }
   }

   /**
    * Getters return the stored objects directly, so getDate and getLines hand every caller the
    * same mutable calendar and array.
    */
   @Override
   public String getTerminalId() { return terminalId; }
   @Override
   public String getMerchantId() { return merchantId; }
   @Override
   public String getCardNumber() { return cardNumber; }
   @Override
   public long   getAmount() { return amount; }
   @Override
   public long   getBalance() { return balance; }
   @Override
   public boolean isCancelled() { return cancelled; }
   @Override
   public String getOperatorName() { return operatorName; }
   @Override
   public GregorianCalendar getDate() { return date; }
   @Override
   public ProductKind getType() { return type; }
   @Override
   public String getReceiptNumber() { return receiptNumber; }
   @Override
   public int getValidityDays() { return validityDays; }
   @Override
   public int getLineCount() { return lineCount; }
   @Override
   public String[] getLines() { return lines; }

   private final String	terminalId;
   private final String	merchantId;
   private final String	cardNumber;
   private final long	amount;
   private final long	balance;
   private final int	count;
   private final int	level;
   private final boolean cancelled;
   private final String	operatorName;
   private final String	operatorFirstName;
   private final String	operatorLastName;
   private final GregorianCalendar date;
   private final String	receiptPrefix;
   private final String	checksum;
   private final String	receiptSuffix;
   private final ProductKind type;
   private final String	serial;
   private final String	receiptNumber;
   private final int	validityDays;
   private final int	lineCount;
   private final String lines[];
   private final int	codeA;
   private final int	codeB;
   private final int	codeC;
}
