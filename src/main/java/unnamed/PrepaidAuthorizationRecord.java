/*
 * Decodes a prepaid authorization reply into the fields behind the BillRecord getters. A single
 * offset runs from byte 2 through fixed-width fields, six single-byte date parts, numbers with
 * 1-byte length prefixes and strings with 2-byte prefixes. As a result, each field's position
 * depends on every field before it. The trailing validity text becomes a calendar or null, and the
 * reader's logger records a warning when the text has the wrong shape.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.logging.Level;

class PrepaidAuthorizationRecord implements BillRecord {   
   private final byte[]		data;
final BillBirdCommands reader;

   PrepaidAuthorizationRecord(BillBirdCommands reader, byte[] data) {
       this.reader = reader;
      int	offset = 2;
      int	fieldSize;
      byte[]	fieldData;

      this.data = data;         

      fieldSize = 16;
      // Serial and terminal id take 16 and 12 bytes; the serial uses the platform default charset,
      // while the terminal id goes through decodeString.
      serial = new String(StringUtils.subArray(this.data, offset, fieldSize)); offset += fieldSize;
      terminalId = StringUtils.decodeString(StringUtils.subArray(this.data, offset, fieldSize = 12)); offset += fieldSize;
      // Sequence, count and check code have fixed widths of 4, 3 and 2 bytes, so the date parts
      // start at offset 39.
      sequence = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4)); offset += fieldSize;
      count = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 3)); offset += fieldSize;
      checkCode = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 2)); offset += fieldSize;
      {
         GregorianCalendar cal;

         // Each date part is one byte, and the year is an offset from 2000, so a year value of 7
         // gives 2007.
         int	year	  =       2000 + StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	month     = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	day	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	hour	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	minute	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
         int	second	  = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;

         // The month byte is one-based while GregorianCalendar months start at 0, so 1 is
         // subtracted: a month value of 1 yields index 0.
         cal = new GregorianCalendar(year, month - 1, day, hour, minute, second);

         issued = cal;
      }

      // A fixed 6-byte number follows the timestamp, at offset 45.
      sessionTime = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 6)); offset += fieldSize;

      // Amount and balance each have a 1-byte length prefix, and the offset skips both prefix and
      // content.
      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      amount = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      balance = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      // limit is a fixed 4-byte field that sits between the two prefixed numbers, balance and fee.
      limit = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 4));
      offset += fieldSize;

      fieldData = reader.readFieldBytes(this.data, offset, fieldSize = 1);
      fee = StringUtils.toInt(fieldData);
      offset += fieldSize + fieldData.length;

      // Two single-byte values come before the text block.
      level = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1)); offset += fieldSize;
      tier = StringUtils.toInt(StringUtils.subArray(this.data, offset, fieldSize = 1));offset += fieldSize;
      {
         // The receipt text has a 2-byte prefix and the reader splits it into lines; the four
         // strings after it use the same 2-byte prefix.
         String temp = reader.readString(this.data, offset, fieldSize = 2);
         lines = reader.extractTextLines(temp);
         offset += fieldSize + temp.length();
      }
      referenceCode = reader.readString(this.data, offset, fieldSize = 2);
      offset += fieldSize + referenceCode.length();
      
      expiry = reader.readString(this.data, offset, fieldSize = 2); offset += fieldSize + expiry.length();
      ownerName = reader.readString(this.data, offset, fieldSize = 2); offset += fieldSize + ownerName.length();
      ownerCode = reader.readString(this.data, offset, fieldSize = 2); offset += fieldSize + ownerCode.length();

      {
         // The validity text is the last field read, so nothing after it affects the result.
         String	validityText = reader.readString(this.data, offset, fieldSize = 2);
         offset += fieldSize + validityText.length();

         {
            // validity date sent as dd.mm.yyyy
            String[] temp = StringUtils.split(validityText, "[.]");

            // Empty text means there is no validity date and gives null without a warning.
            if (validityText.length() == 0)
               validUntil = null;
            else if (temp.length == 3) {
               // Parts are read as dd, mm and yyyy and passed as (yyyy, mm - 1, dd). A part that
               // is not a decimal integer makes Integer.valueOf throw NumberFormatException, which
               // escapes the constructor.
               int dd = Integer.valueOf(temp[0]).intValue();
               int mm = Integer.valueOf(temp[1]).intValue();
               int yyyy = Integer.valueOf(temp[2]).intValue();
               
               validUntil = new GregorianCalendar(yyyy, mm - 1, dd);
            } else {
               // Any other number of parts, such as two, logs the raw text at WARNING level and
               // leaves validUntil null.
               reader.logger5.log(Level.WARNING, "[TPrepaidAuthorizationAnswer] Błędna data ważności prepaidu przesłana przez serwer EPOS (dd.mm.yyyy): " + validityText);
               validUntil = null;
            }
         }
      }
   }

   @Override
   public String getTerminalId() { return terminalId; }
   @Override
   public int getSequence() { return sequence; }
   @Override
   public int getCount() { return count; }
   /**
    * getIssued and getValidUntil return the stored calendars themselves, so a caller that changes
    * one changes this record's value; getValidUntil can return null.
    */
   @Override
   public GregorianCalendar getIssued() { return issued; }
   @Override
   public long getAmount() { return amount; }
   @Override
   public String[] getLines() { return lines; }
   @Override
   public String getExpiry() { return expiry; }
   @Override
   public String getOwnerName() { return ownerName; }
   @Override
   public String getOwnerCode() { return ownerCode; }
   @Override
   public GregorianCalendar getValidUntil() { return validUntil; }
   @Override
   public String getReferenceNumber() { return referenceCode; }

   private final String		serial;
   private final String		terminalId;
   private final int		sequence;
   private final int		count;
   private final int		checkCode;
   private GregorianCalendar	issued;
   private final long		sessionTime;
   private final long		amount;
   private final long		balance;
   private final long		limit;
   private final long		fee;
   private final int		level;
   private final int		tier;
   private final String[]	lines;
   private final String		referenceCode;
   private final String		expiry;
   private final String		ownerName;
   private final String		ownerCode;
   private final GregorianCalendar validUntil;
}
