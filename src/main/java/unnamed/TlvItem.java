/*
 * Builds and parses single tag-length-value records as raw bytes. A tag is one byte, or two bytes
 * when the first byte has its low five bits set. A length up to 127 is one byte; a longer length
 * is a byte of 0x80 plus a count, followed by that many big-endian length bytes. Factory methods
 * assemble data and record the sizes of the three parts, parse recovers the same sizes from a byte
 * stream, and the getters use them to slice out the value. description is built from the finished
 * bytes and is what toString returns.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TlvItem {
   /**
    * The full encoded record: tag, length, then value bytes.
    */
   private byte[] data;
   private String description;
   /**
    * Byte counts of the tag, length and value parts; together they add up to data.length and
    * position the slice in getValue.
    */
   private int tagSize;
   private int lengthSize;
   private int valueSize;

   private TlvItem() {
   }

   public static TlvItem transactionType(byte operation, byte additionalOperation) {
      TlvItem result = new TlvItem();
      // The two-byte tag DF01 carries a fixed two-byte value: operation first, then
      // additionalOperation.
      byte[] tlvTagBytes = new byte[]{(byte)223, (byte)1};
      byte[] tlvLengthBytes = result.encodeLength(2);
      byte[] tlvValueBytes = new byte[]{operation, additionalOperation};
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      // hexDump reads data, so the description must be built after data is assigned, as in every
      // factory.
      result.description = String.format("DF01 - Transaction/action type\nValue: %02X%02X\nBytes: %s", operation, additionalOperation, result.hexDump());
      return result;
   }

   public static TlvItem cashRegisterId(String cashRegisterId) {
      TlvItem result = new TlvItem();
      // The while loop prepends spaces until the ID has at least 8 characters; the length field is
      // always written as 8.
      cashRegisterId = StringUtils.padLeft(cashRegisterId, 8);

      while(cashRegisterId.length() < 8) {
         cashRegisterId = " " + cashRegisterId;
      }

      byte[] tlvTagBytes = new byte[]{(byte)220};
      byte[] tlvLengthBytes = result.encodeLength(8);
      byte[] tlvValueBytes = StringUtils.toBytes(cashRegisterId);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("DC - Cash register ID\nValue: %s\nBytes: %s", cashRegisterId, result.hexDump());
      return result;
   }

   public static TlvItem textItem(byte tag, String text, Encoding encoding) {
      TlvItem result = new TlvItem();
      String originalValue = text;
      // The text is converted from UTF8 to the requested encoding before its length is taken, so
      // the length field counts characters of the converted string.
      text = StringUtils.convert(text, Encoding.UTF8, encoding);
      byte[] tlvTagBytes = new byte[]{tag};
      byte[] tlvLengthBytes = result.encodeLength(text.length());
      byte[] tlvValueBytes = StringUtils.toBytes(text);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("%02X - string\nText: %s\nBytes: %s", tag, originalValue, result.hexDump());
      return result;
   }

   public static TlvItem textItemWithTag(byte tag0, byte tag1, String text, Encoding encoding) {
      TlvItem result = new TlvItem();
      String originalValue = text;
      text = StringUtils.convert(text, Encoding.UTF8, encoding);
      byte[] tlvTagBytes = new byte[]{tag0, tag1};
      byte[] tlvLengthBytes = result.encodeLength(text.length());
      byte[] tlvValueBytes = StringUtils.toBytes(text);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("%02X%02X - string\nText: %s\nBytes: %s", tag0, tag1, originalValue, result.hexDump());
      return result;
   }

   public static TlvItem responseCode(byte code0, byte code1) {
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{(byte)222};
      byte[] tlvLengthBytes = result.encodeLength(2);
      byte[] tlvValueBytes = new byte[]{code0, code1};
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("DE - Response code\nValue: %02X%02X\nBytes: %s", code0, code1, result.hexDump());
      return result;
   }

   public static TlvItem emptyTag(byte tag) {
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{tag};
      // Length 0 encodes as the single byte 0x00, so data holds only the tag and that byte.
      byte[] tlvLengthBytes = result.encodeLength(0);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = 0;
      result.description = String.format("%02x - Empty tag", tag);
      return result;
   }

   public static TlvItem bcdAmount(byte tag0, byte tag1, INumber amount, int valueSize) {
      // The amount is scaled to hundredths, so 12.34 becomes 1234, and StringUtils.intToBytes
      // writes it into valueSize bytes, the same size the length field declares.
      int totalCents = amount.multiply(TNumbersFactory.HUNDRED).asInt();
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{tag0, tag1};
      byte[] tlvLengthBytes = result.encodeLength(valueSize);
      byte[] tlvValueBytes = StringUtils.intToBytes(totalCents, valueSize);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("%02X%02X - BCD value\nValue: %s\nBytes: %s", tag0, tag1, amount.toStringFormatted("0.00"), result.hexDump());
      return result;
   }

   public static TlvItem intItem(byte tag, int value, int valueSize) {
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{tag};
      byte[] tlvLengthBytes = result.encodeLength(valueSize);
      byte[] tlvValueBytes = StringUtils.intToBytes(value, valueSize);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("%02X - BCD value\nValue: %d\nBytes: %s", tag, value, result.hexDump());
      return result;
   }

   public static TlvItem intItemWithTag(byte tag0, byte tag1, int value, int valueSize) {
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{tag0, tag1};
      byte[] tlvLengthBytes = result.encodeLength(valueSize);
      byte[] tlvValueBytes = StringUtils.intToBytes(value, valueSize);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvValueBytes.length;
      result.description = String.format("%02X%02X - BCD value\nValue: %d\nBytes: %s", tag0, tag1, value, result.hexDump());
      return result;
   }

   public static TlvItem bcdAmountWithFlag(byte tag0, byte tag1, INumber amount, int valueSize, boolean hasFlag) {
      int totalCents = amount.multiply(TNumbersFactory.HUNDRED).asInt();
      TlvItem result = new TlvItem();
      byte[] tlvTagBytes = new byte[]{tag0, tag1};
      // With the flag, byte 33 comes before the amount and is counted in both the length field and
      // valueSize, so valueSize 6 gives a length of 7.
      byte[] tlvFlagBytes = hasFlag ? new byte[]{33} : new byte[0];
      byte[] tlvLengthBytes = result.encodeLength(valueSize + tlvFlagBytes.length);
      byte[] tlvValueBytes = StringUtils.intToBytes(totalCents, valueSize);
      result.data = StringUtils.concat(tlvTagBytes, tlvLengthBytes, tlvFlagBytes, tlvValueBytes);
      result.tagSize = tlvTagBytes.length;
      result.lengthSize = tlvLengthBytes.length;
      result.valueSize = tlvFlagBytes.length + tlvValueBytes.length;
      result.description = String.format("%02X%02X - BCD value\nValue: %s\nBytes: %s", tag0, tag1, amount.toStringFormatted("0.00"), result.hexDump());
      return result;
   }

   public static TlvItem parse(byte[] bytes, int offset) {
      int pos = offset;
      TlvItem result = new TlvItem();
      // low five bits all set: the tag continues in a second byte
      if ((bytes[offset] & 31) == 31) {
         pos += 2;
         result.tagSize = 2;
      } else {
         ++pos;
         result.tagSize = 1;
      }

      // If the high bit is clear, this byte is the length itself; if it is set, its low seven bits
      // count the length bytes that follow.
      if ((bytes[pos] & 128) == 0) {
         result.lengthSize = 1;
      } else {
         result.lengthSize = 1 + (bytes[pos] & 127);
      }

      result.valueSize = result.decodeLength(bytes, pos);
      // Example: DF 01 02 AA BB gives tagSize 2, lengthSize 1 and valueSize 2, so five bytes are
      // copied from offset.
      result.data = StringUtils.subBytes(bytes, offset, result.tagSize + result.lengthSize + result.valueSize);
      // Parsed items get only a hex dump, because the tag's meaning is not looked up.
      result.description = String.format("Bytes: %s", result.hexDump());
      return result;
   }

   private byte[] encodeLength(int length) {
      if (length <= 127) {
         return new byte[]{(byte)(length & 255)};
      } else {
         // Long form: the number of hex digits, rounded up to an even count, gives the byte count.
         // For example, 300 is 0x12C, 3 digits rounded to 4, so 2 bytes, and the result is 0x82
         // 0x01 0x2C.
         int hexLength = Integer.toHexString(length).length();
         if (hexLength % 2 != 0) {
            ++hexLength;
         }

         int nBytes = hexLength / 2;
         byte[] result = new byte[]{(byte)((128 | nBytes) & 255)};
         byte[] lenBytes = new byte[nBytes];

         for(int i = 0; i < lenBytes.length; ++i) {
            // Fills from the last slot backward with the least significant byte last, which makes
            // the length big-endian.
            lenBytes[lenBytes.length - i - 1] = (byte)(length >> i * 8 & 255);
         }

         return StringUtils.concat(result, lenBytes);
      }
   }

   private int decodeLength(byte[] buffer, int offset) {
      int result;
      if ((buffer[offset] & 128) == 0) {
         result = buffer[offset] & 255;
      } else {
         result = 0;
         int nBytes = buffer[offset] & 127;

         for(int i = 0; i < nBytes; ++i) {
            // Sums the count bytes big-endian, so 0x82 0x01 0x2C decodes to 1*256 + 44 = 300.
            result += (buffer[offset + 1 + i] & 255) << 8 * (nBytes - 1 - i);
         }
      }

      return result;
   }

   private String hexDump() {
      StringBuilder builder = new StringBuilder();

      for(byte b : this.data) {
         // Each byte becomes " 0xNN", so the dump starts with a space.
         builder.append(String.format(" 0x%02X", b));
      }

      return builder.toString();
   }

   public byte[] getBytes() {
      // TlvContainer.encrypt concatenates these bytes, and TlvContainer.parse advances by their
      // length.
      return this.data;
   }

   public int getTag() {
      int result;
      // Uses the same two-byte test as parse; a two-byte tag combines big-endian, so DF 01 gives
      // 223*256 + 1 = 57089.
      if ((this.data[0] & 31) == 31) {
         result = (this.data[1] & 255) + (this.data[0] & 255) * 256;
      } else {
         result = this.data[0] & 255;
      }

      return result;
   }

   public byte[] getValue() {
      // Skips the tag and length bytes and copies valueSize bytes.
      return StringUtils.subBytes(this.data, this.tagSize + this.lengthSize, this.valueSize);
   }

   public int getIntValue() {
      int result = 0;
      byte[] bytes = this.getValue();

      for(int i = 0; i < bytes.length; ++i) {
         // Unsigned big-endian sum of the value bytes, so 0x01 0x2C gives 300.
         result += (bytes[i] & 255) << 8 * (bytes.length - 1 - i);
      }

      return result;
   }

   public String getString() {
      // Decodes with the platform default charset, unlike getStringAs.
      return new String(this.getValue());
   }

   public String getStringAs(Encoding encoding) {
      // Mirrors textItem: reads the value in the given encoding and converts it to UTF8.
      return StringUtils.convert(StringUtils.bytesToString(this.getValue()), encoding, Encoding.UTF8);
   }

   public int getBcdInt() {
      return StringUtils.toInt(this.getValue());
   }

   public String getBcdString() {
      return StringUtils.bcdToString(this.getValue());
   }

   public INumber getAmount() {
      // Divides the integer from StringUtils.toInt by 100 to two decimals, so 1234 reads as 12.34.
      return TNumbersFactory.createNumber(StringUtils.toInt(this.getValue())).divideStd(TNumbersFactory.HUNDRED, 2);
   }

   @Override
   public String toString() {
      return this.description;
   }
}
