/*
 * Encodes product data into fixed-size frames for the scale and exchanges them over a HidDevice.
 * buildProductRecords turns a ProductItem into records through buildProductRecord; buildPacket
 * adds the terminal header and command, a checksum, escaping, channel framing and zero padding to
 * 255 bytes; sendPacket writes the packet, reads a 255-byte reply and retries up to three times.
 * The static logger must be set before sendPacket runs, since each write is logged with a hex
 * dump.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

import pl.com.galnolix.usb.HidDevice;
import pl.com.galnolix.usb.HidException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class MedesaProtocol {

  /**
   * Every packet dump is logged at Level.ALL through the shared logger.
   */
  private static      Level     logLevel = Level.ALL;
  private static      String    lineSeparator = System.getProperty("line.separator", "\r\n");

  static Logger2 logger = null;

  // bytes placed between the channel number and the escaped frame
  static final int[] escapeBytes = new int[] {
    124,
    124,
  };

  /**
   * Masks each signed byte into 0 to 255; e.g. (byte) -4 becomes 252.
   */
  private static int[] toIntArray(byte... data) {
    int result[] = new int[data.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = data[i] & 0xFF;
    }
    return result;
  }

  /**
   * Output can at most double in length, since each input value yields one or two values; the
   * result is trimmed to the length used.
   */
  private static int[] escape(int[] data) {
    int[] buffer = new int[data.length * 2];
    int pos = 0;
    for (int b : data) {

      // After this step the values 124 and 125 no longer occur in the body, which leaves them free
      // for the framing bytes added in buildPacket.
      switch (b) {
        case 124:
        case 125:
        case 126:
        case 127:
          // replace the byte with ESC and the byte + (-124)
          buffer[pos++] = 126;
          // e.g. 125 becomes 126, 1 and 127 becomes 126, 3; unescape reverses this by adding 124
          // to the value after 126.
          buffer[pos++] = b - 124;
          break;
        default:
          buffer[pos++] = b;
      }
    }
    return Arrays.copyOf(buffer, pos);
  }

  /**
   * Lays out up to 255 bytes per row as three text lines: offsets, hex values and characters, with
   * bytes below 32 and bytes above 127 (negative as Java bytes) shown as blanks.
   */
  private static String hexDump (byte[] data, String prefix) {
    StringBuilder sb = new StringBuilder();

    if ( prefix != null ) {
      sb.append(prefix + lineSeparator);
    }

    int pos = 0;
    while ( pos < data.length ) {
      String line = "";
      String linehex = "";
      String lineascii = "";
      for (int i = 0; i < 255 && pos < data.length; i++, pos++) {
        line += String.format("%-3d |", pos);
        linehex += String.format("0x%02X|", data[pos]);
        lineascii += String.format("'%1c' |", data[pos] >= 32 ? (char) data[pos] : ' ');
      }
      sb.append(line + lineSeparator + linehex + lineSeparator + lineascii + lineSeparator);
    }

    return sb.toString();
  }

  /**
   * Same layout as hexDump without the character line; each int is cast to byte, so only its low 8
   * bits are shown.
   */
  private static String hexDumpInts (int[] data, String prefix) {
    StringBuilder sb = new StringBuilder();

    if ( prefix != null ) {
      sb.append(prefix + lineSeparator);
    }

    int pos = 0;
    while ( pos < data.length ) {
      String line = "";
      String linehex = "";
      for (int i = 0; i < 255 && pos < data.length; i++, pos++) {
        line += String.format("%-3d |", pos);
        linehex += String.format("0x%02X|", (byte) data[pos]);
      }
      sb.append(line + lineSeparator + linehex + lineSeparator);
    }

    return sb.toString();
  }

  /**
   * Builds a record from seven parts in order: 2-byte product number, 1-byte record index,
   * 24-character text, 3-byte price in hundredths (e.g. 12.34 becomes 1234), a zero byte, a
   * 3-value group or barcode field and a closing zero byte.
   */
  private static ProductRecord buildProductRecord  (int number, int recordNumber, String description, INumber price, int[] group) {
    int[][] array = new int[7][];
    // Low byte first; e.g. 300 gives 44, 1. From 65536 up the high part exceeds 255 and is cut to
    // its low 8 bits when the packet is converted to bytes.
    array[0] = new int[] { number % 256, number / 256 }; // product number (int)
    array[1] = new int[] { recordNumber }; // current record of the given product (int)

    // product name - 24 chars (string)
    // convert characters from UTF8 to Medesa BLS
    array[2] = encodeText( description, 24, true );

    // product price - 3 bytes (int), 2 places after dot
    array[3] = encodeInt( price.moveDecimalPoint(2).round(0).asInt(), 3 );

    array[4] = new int[] { 0 };
    // A null group falls back to three zeros so the record keeps its length.
    array[5] = group != null ? group : new int[] { 0, 0, 0 }; // product barcode/group index/..., depending on the record
    array[6] = new int[] { 0 };
    
    return new ProductRecord(concat(array));
  }

  /**
   * Keeps only the first numberOfBytes bytes when intToBytes returns more.
   */
  private static int[] encodeInt (final int value, final int numberOfBytes) {
    byte[] bytes = StringUtils.intToBytes(value, numberOfBytes);
    if (bytes.length > numberOfBytes) {
      byte[] buffer = new byte[numberOfBytes];
      for (int i = 0; i < numberOfBytes; i++) {
        buffer[i] = bytes[i];
      }
      bytes = buffer;
    }
    return toIntArray(bytes);
  }

  /**
   * e.g. values summing to 300 give 300 % 256 = 44 and a checksum of 212, bringing the total to
   * 512; a sum already divisible by 256 gives 0.
   */
  private static int checksum (int[] ints) {
    // value that makes the byte sum a multiple of 256
    int sum = 0;
    for (int i : ints) {
      sum += i;
    }
    final int result = sum % 256;
    return result != 0 ? 256 - result : result;
  }

  /**
   * Converts to the scale's character set or ASCII, cuts to length and pads with trailing spaces,
   * so the text has exactly length characters before conversion to bytes.
   */
  private static int[] encodeText (String text, int length, boolean isMedesaCharset) {

    Encoding encoding = isMedesaCharset ? Encoding.MEDESA_BLS : Encoding.ASCII;
    String tbx = StringUtils.convert(text, Encoding.UTF8, encoding);
    tbx = StringUtils.truncate(tbx, length);
    if ( tbx.length() < length ) {
      tbx = String.format("%-" + length + "s", tbx);
    }
    return toIntArray(StringUtils.toBytes(tbx));
  }

  /**
   * The checksum covers the body before escaping; the leading 0, channel number, 124 markers and
   * closing 125 are added after escaping and so are never escaped themselves.
   */
  static MedesaPacket buildPacket (MedesaCommand command, int[] data, int channelNo, int terminalNo) {

    int[] buffer = concat(
      // Header prefix - terminal number (starts from 1!)
      new int[] { terminalNo + 1 },

      // Header: second byte + command + device
      new int[] { 0, command.getCode(), command.getDevice() },

      // Product data
      data
    );

    // Checksum
    buffer = concat(buffer, new int[] { MedesaProtocol.checksum(buffer) });

    // Escapes
    buffer = escape(buffer);

    // Header & suffix - byte 0, channel number, escape bytes
    buffer = concat(
                    new int[] { 0 },
                    new int[] { channelNo },
                    escapeBytes,
                    buffer,
                    new int[] { 125 }
    );

    // Extend to the block length - if data block is less than 255 bytes long, fill in with zeros
    if ( buffer.length < 255 ) {
      // Frames longer than 255 are left as they are, and sendPacket then refuses to send them.
      buffer = Arrays.copyOf(buffer, 255);
    }

    // Conversion to java byte
    byte[] bb = new byte[buffer.length];
    for (int i = 0; i < buffer.length; i++) {
      // Narrowing keeps the low 8 bits, so 252 is stored as the byte -4.
      bb[i] = (byte) buffer[i];
    }

    return new MedesaPacket(bb, command);
  }

  /**
   * The first record carries the name, price and a 3-byte number parsed from numberText; up to
   * eight further records carry 24-character lines of the first description, so a product yields
   * at most nine records.
   */
  static ArrayList buildProductRecords (ProductItem item) {

    int          recordNumber  = 0;

    ArrayList<ProductRecord> messages = new ArrayList<ProductRecord>();

    int[] barcodeNumber = encodeInt(StringUtils.toInt(item.numberText, 111), 3);
    
    // pierwszy rekord PLU z main barcodom
    messages.add(
      buildProductRecord( item.number,
                          recordNumber++,
                          item.product.getName(),
                          item.product.getPrice(),
                          barcodeNumber
                        )
    );
    
    // reszta rekordow PLU z opisem
    
    if ( item.product.getDescription(0).length() > 0 ) {
      // Skipped for an empty description; only description index 0 is used.
      String[] opis = StringUtils.wrap(item.product.getDescription(0), 24);
      // Stops at the first null line or when record index 9 would be reached.
      for ( int i=0; i<opis.length && opis[i]!= null && recordNumber < 9; i++ ) {
        int[]    groupNumber = new int[]{0,0,0};
        INumber productPrice = TNumbersFactory.createNumber(0);
        // Only the first description record repeats the price and carries the product group; later
        // ones send price 0 and group 0, 0, 0.
        if ( i == 0 ) {
          groupNumber  = encodeInt(item.product.getGroup(), 3);
          productPrice = item.product.getPrice();
        }
        messages.add(
          buildProductRecord( item.number,
                              recordNumber++,
                              opis[i],
                              productPrice,
                              groupNumber
                            )
        );
      }
    }
    return messages;
  }

  /**
   * Removes escapes from raw data.
   */
  static int[] unescape (byte[] data) {
    // The output is never longer than the input, because each escape pair shrinks to one value;
    // e.g. 126, 1 becomes 125.
    int[] buffer = new int[data.length];
    int sourcePosition = 0, targetPosition = 0;
    while (sourcePosition < data.length) {
      int b = StringUtils.toUnsigned(data[sourcePosition++]);
      if (b == 126) {
        b = StringUtils.toUnsigned(data[sourcePosition++]) + 124;
      }
      buffer[targetPosition++] = b;
    }
    return Arrays.copyOf(buffer, targetPosition);
  }

  /**
   * Tries up to three write-and-read rounds, pausing 50 between them, and returns the first
   * acknowledged response; otherwise it returns the last response received, or one wrapping an
   * error packet when nothing was read.
   */
  static MedesaResponse sendPacket (HidDevice usbDriver, MedesaPacket containerToBeSent) {
    
    // Starts as the no-argument packet, which already carries a not-initialized error.
    MedesaPacket      receiveBuffer =
                        new MedesaPacket();    // returned when nothing valid was received

    try {

      // Zabezpieczenie przed wysylaniem znakow wiekszych niz 255 bajtow

      if ( containerToBeSent.data.length > 255 ) {
        // An oversized packet is never written; the error travels back inside the returned
        // response.
        receiveBuffer.error = new Exception(ScaleMessages.getInstance().getString("TMedBus.Wyjsciowy_pakiet_jest_wiekszy_od") + "255" +
                                            ScaleMessages.getInstance().getString("TMedBus.Znakow_i_nie_moze_zostac_wyslany_rozmiar") +
                                            containerToBeSent.data.length
                                            );
      } else {

        boolean            firstRun = true;        // no pause before the first attempt
        int                countDown = 3;          // number of attempts
        MedesaResponse     receivedResponse = null;// last response

        while ( countDown > 0 ) {

          try {

            if ( firstRun ) {
              firstRun = false;
            } else {
              StringUtils.pause(50);
            }

            countDown--;

            // mark the packet as repeated when the scale asked for a retry
            if ( ( receivedResponse != null )  && 
                 ( receivedResponse.retry ) &&  
                 ( containerToBeSent.data[1] < 4 )
               ) {
              // Byte 1 holds the channel number 0 to 3; adding 4 marks the resend, and the check
              // against 4 stops it being added twice. This changes the caller's packet array in
              // place.
              containerToBeSent.data[1] += 4;
            }
            
            usbDriver.write(containerToBeSent.data, true);
            
            logger.log(logLevel,hexDump(containerToBeSent.data,"S:"));
            
            // Each reply is read as 255 bytes and tagged with the command of the packet sent.
            receiveBuffer = new MedesaPacket(usbDriver.read(255),containerToBeSent.getCommand());
            
            receivedResponse = new MedesaResponse(receiveBuffer);
            
            if ( receivedResponse.ack ) {
              logger.log(logLevel,hexDump(receiveBuffer.data,"R:"));
              return receivedResponse;
            }

          } catch (HidException ex) {
            // A driver error uses up the attempt and is stored on whatever packet receiveBuffer
            // currently holds; the loop goes on to the next attempt.
            receiveBuffer.error = new Exception(ScaleMessages.getInstance().getString("TMedBus.Blad_portu_USB"),ex);
          }

        }

        // no acknowledgement - return the last response
        if ( receivedResponse != null ) {
          // When an earlier attempt produced a reply but later ones failed, that earlier reply is
          // what comes back.
          logger.log(logLevel,hexDump(receivedResponse.data,"R:"));
          return receivedResponse;
        }
      }
    } catch ( Throwable t ) {
      // Any other failure, runtime errors included, becomes an error on the receive packet instead
      // of being thrown.
      receiveBuffer.error = new Exception(ScaleMessages.getInstance().getString("TMedBus.Blad_nieznanego_pochodzenia"), t);
    }

    // We got nothing - Communication problem
    return new MedesaResponse(receiveBuffer);
  }

  /**
   * Joins the arrays in argument order into one new array; with no arguments the result is empty.
   */
  private static int[] concat (int[]... parts) {
    int l = 0; for (int[] i : parts) { l += i.length; }
    int[] result = new int[l]; l = 0;
    for (int[] i : parts) {
      for (int j : i) {
        result[l++] = j;
      }
    }
    return result;
  }
}
