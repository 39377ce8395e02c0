/*
 * Classifies a packet once, when it is built, and keeps the result for read-only getters. Raw
 * bytes from the serial channel are sorted by their first bytes into control, escape, start, clear
 * or data packets, and checked for an ETX terminator. Strings from the FTP-manager channel carry
 * no framing and are always data packets. BitSetCodec converts strings to bytes and bytes back to
 * text. Both data paths use the static commandFromCode and subTypeOf to map a command character
 * and a three-character code onto the enums.
 */
package unnamed;

public class EcrPacket
{
  /**
   * Stays null only after the no-argument constructor, in which case getText hands null to
   * BitSetCodec.
   */
  private byte[] data = null;
  /**
   * These defaults survive when a constructor never reaches an assignment; for example, a serial
   * packet whose second byte is neither 'S' nor 'D' stays EMPTY, with command NONE and subtype
   * UNKNOWN.
   */
  private PacketType packetType = PacketType.EMPTY;
  private CommandType commandType = CommandType.NONE;
  private SubType subType = SubType.UNKNOWN;
  /**
   * True for empty, single-byte and escape packets; framed serial packets depend on the ETX check,
   * and string packets take the caller's flag as given.
   */
  private boolean terminated;
  /**
   * Records which constructor built the packet: UNKNOWN, SERIAL_PORT or FTP_MANAGER.
   */
  private ChannelType channel;

  public EcrPacket()
  {
    this.packetType = PacketType.EMPTY;
    this.terminated = true;
    this.channel = ChannelType.UNKNOWN;
  }

  /**
   * The length is read at once, so data must not be null; classification goes from length 0, to
   * length 1, to the first byte, to the second byte.
   */
  public EcrPacket(byte[] data) {
    this.data = data;
    this.terminated = true;
    this.channel = ChannelType.SERIAL_PORT;
    if (this.data.length == 0)
      this.packetType = PacketType.EMPTY;
    else if (this.data.length == 1)
    {
      // A lone byte is a handshake code: 6 gives SEQ_ACK, 21 SEQ_NAK, 5 SEQ_ENQ, 4 SEQ_EOT, and
      // any other value gives UNKNOWN.
      switch (this.data[0]) {
      case 6:
        this.packetType = PacketType.SEQ_ACK;
        break;
      case 21:
        this.packetType = PacketType.SEQ_NAK;
        break;
      case 5:
        this.packetType = PacketType.SEQ_ENQ;
        break;
      case 4:
        this.packetType = PacketType.SEQ_EOT;
        break;
      default:
        this.packetType = PacketType.UNKNOWN;
      }
    }
    else if (this.data[0] == 27) {
      this.packetType = PacketType.ECOPY_PACKET;
    } else {
      // This is reached only when the length is at least 2, so data[1] exists; masking with 0xFF
      // keeps bytes above 127 from sign-extending into negative chars.
      char type = (char)(this.data[1] & 0xFF);

      // For 'S', a third byte of 'i' gives CLEAR_PACKET and any other third byte gives
      // START_PACKET; a two-byte 'S' packet keeps the EMPTY default.
      if (type == 'S' && this.data.length > 2) {
        char action = (char)(this.data[2] & 0xFF);
        if (action == 'i')
          this.packetType = PacketType.CLEAR_PACKET;
        else {
          this.packetType = PacketType.START_PACKET;
        }
      }
      else if (type == 'D' && this.data.length > 2) {
        this.packetType = PacketType.DATA_PACKET;
        this.commandType = commandFromCode((char)(this.data[2] & 0xFF));
        String text = getText();
        // The length guard keeps substring(3, 6) from throwing; if text positions 3 to 5 are "#01"
        // and the command is PLU, subTypeOf returns QUANTITY_UNITS.
        if (text.length() >= 6) {
          this.subType = subTypeOf(text.substring(3, 6), this.commandType);
        }
      }

      // an ETX byte five positions before the end marks the packet as terminated
      if (this.data.length >= 5 && (char)this.data[(this.data.length - 5)] == '\003')
        this.terminated = true;
      else
        this.terminated = false;
    }
  }

  /**
   * Unlike serial packets, the command code is the first byte and the subtype occupies text
   * positions 1 to 3.
   */
  public EcrPacket(String stringData, boolean partial)
  {
    this.data = BitSetCodec.toBytes(stringData);
    this.terminated = partial;
    this.channel = ChannelType.FTP_MANAGER;
    if (this.data.length == 0)
      this.packetType = PacketType.EMPTY;
    else {
      // Any non-empty string is a DATA_PACKET, even when its first character maps to
      // CommandType.NONE.
      this.packetType = PacketType.DATA_PACKET;
      this.commandType = commandFromCode((char)(this.data[0] & 0xFF));
      String text = getText();
      // The guard keeps substring(1, 4) in range; text shorter than four characters keeps the
      // UNKNOWN subtype.
      if (text.length() >= 4) {
        this.subType = subTypeOf(text.substring(1, 4), this.commandType);
      }
    }
  }

  public PacketType getPacketType() {
    return this.packetType;
  }

  public CommandType getCommandType() {
    return this.commandType;
  }

  public SubType getSubType()
  {
    return this.subType;
  }

  public boolean isTerminated() {
    return this.terminated;
  }

  public ChannelType getChannel() {
    return this.channel;
  }

  public String getText() {
    return BitSetCodec.toText(this.data);
  }

  /**
   * The match is case-sensitive, so 'I' gives PLU while 'i' gives CLEAR; any character not listed
   * gives NONE.
   */
  public static CommandType commandFromCode(char code) {
    switch (code)
    {
    case '0':
      return CommandType.TAX_RATES7;
    case '1':
      return CommandType.UNIQUE_ID_REPORT_EX;
    case '2':
      return CommandType.EUR_RATE;
    case 'a':
      return CommandType.SUMMARY_BY_DATE_REPORT;
    case 'A':
      return CommandType.OPTIONS;
    case 'b':
      return CommandType.SUMMARY_BY_NO_REPORT;
    case '&':
      return CommandType.SELLER_REP;
    case '@':
      return CommandType.ECOPY_DATA;
    case '$':
      return CommandType.ORDER;
    case '%':
      return CommandType.SELLER;
    case 'B':
      return CommandType.HEADER;
    case 'C':
      return CommandType.ADVERTISEMENT_TEXT;
    case 'd':
      return CommandType.DEPOSIT_REPORT;
    case 'D':
      return CommandType.CASHIER;
    case 'e':
      return CommandType.VERSION_REPORT;
    case 'E':
      return CommandType.HALO_TABLE;
    case 'f':
      return CommandType.CASH_REPORT_EX2;
    case 'g':
      return CommandType.CASHIER_REPORT_EX2;
    case 'G':
      return CommandType.DISCOUNTS;
    case 'h':
      return CommandType.LINKED_PLU_CODE;
    case 'H':
      return CommandType.PLU_GROUP;
    case 'i':
      return CommandType.CLEAR;
    case 'I':
      return CommandType.PLU;
    case 'j':
      return CommandType.DISCOUNT_CARD_DEF;
    case 'J':
      return CommandType.KEYS_CODE;
    case 'k':
      return CommandType.RECEIPT;
    case 'K':
      return CommandType.TAX_RATES6;
    case 'l':
      return CommandType.HOURLY_REPORT;
    case 'L':
      return CommandType.CLOCK;
    case 'M':
      return CommandType.UNIQUE_ID_REPORT;
    case 'n':
      return CommandType.CASHIER_REPORT_EX;
    case 'N':
      return CommandType.TAX_ID__FISCAL_INFO_REPORT;
    case 'o':
      return CommandType.CASH_REPORT_EX;
    case 'O':
      return CommandType.RECEIPT_OLD;
    case 'P':
      return CommandType.ECR_NO;
    case 'p':
      return CommandType.ECR_STATUS_REPORT;
    case 'q':
      return CommandType.PAYMENT;
    case 'r':
      return CommandType.PLU_CHANGE;
    case 'R':
      return CommandType.CASH_REPORT;
    case 's':
      return CommandType.FLAGS_EX;
    case 'S':
      return CommandType.CASHIER_REPORT;
    case 'T':
      return CommandType.PLU_GROUP_REPORT;
    case 'u':
      return CommandType.SUMMARY_BY_DATE_REPORT_V2;
    case 'U':
      return CommandType.PLU_REPORT;
    case 'v':
      return CommandType.SUMMARY_BY_NO_REPORT_V2;
    case 'V':
      return CommandType.DEAD_PLU_REPORT;
    case 'w':
      return CommandType.DAILY_REPORTV2;
    case 'W':
      return CommandType.DAILY_REPORT;
    case 'x':
      return CommandType.LAST_DAILY_REPORTV2;
    case 'X':
      return CommandType.LAST_DAILY_REPORT;
    case 'y':
      return CommandType.PERIOD_BY_DATE_REPORT_V2;
    case 'Y':
      return CommandType.PERIOD_BY_DATE_REPORT;
    case 'z':
      return CommandType.PERIOD_BY_NO_REPORT_V2;
    case 'Z':
      return CommandType.PERIOD_BY_NO_REPORT;
    }
    return CommandType.NONE;
  }

  /**
   * charAt(0) needs a non-empty code, and both constructors pass exactly three characters; a code
   * without a leading '#' is BASIC for every command, so "ABC" gives BASIC, while "#03" with
   * OPTIONS gives NETWORK_SETTINGS.
   */
  public static SubType subTypeOf(String code, CommandType command)
  {
    if (code.charAt(0) != '#') {
      return SubType.BASIC;
    }
    // Testing starts at the command's own case and goes on down the following cases until one
    // returns.
    switch (command) {
    case SELLER:
      if (code.equals("#00")) {
        return SubType.SELLER_EX00;
      }
    case SELLER_REP:
      if (code.equals("#00")) {
        return SubType.SELLER_REP_EX00;
      }
    case ORDER:
      if (code.equals("#00"))
        return SubType.ORDER_EX00;
      if (code.equals("#01")) {
        return SubType.ORDER_EX01;
      }
    case OPTIONS:
      if (code.equals("#00"))
        return SubType.OPTIONS_EX;
      if (code.equals("#01"))
        return SubType.ALERT;
      if (code.equals("#02"))
        return SubType.CUSTOM_MENU_ITEMS;
      if (code.equals("#03"))
        return SubType.NETWORK_SETTINGS;
      if (code.equals("#04"))
        return SubType.NETWORK_SERVICES;
      if (code.equals("#05"))
        return SubType.FTP_MANAGER_SETTINGS;
      if (code.equals("#06"))
        return SubType.FTP_MANAGER_SCHEDULE_SETTINGS;
      if (code.equals("#07"))
        return SubType.FTP_MESSAGE;
      if (code.equals("#08"))
        return SubType.OPTIONS_EX2;
      if (code.equals("#09"))
        return SubType.CURRENCY_CHANGE;
      if (code.equals("#10")) {
        return SubType.CURRENCY_INFO_PRINT_MODE;
      }
    case HEADER:
      if (code.equals("#00")) {
        return SubType.HEADER_EX;
      }
    case CASHIER:
      if (code.equals("#00"))
        return SubType.CASHIER_EX;
      if (code.equals("#01"))
        return SubType.ROLE;
      if (code.equals("#02")) {
        return SubType.ROLE_EX;
      }
    case DISCOUNTS:
      if (code.equals("#00"))
        return SubType.REBATE;
      if (code.equals("#01")) {
        return SubType.REBATE_EX;
      }
    case LINKED_PLU_CODE:
      if (code.equals("#00")) {
        return SubType.LINKED_PLU_CODE_EX00;
      }
    case PLU_GROUP:
      if (code.equals("#00"))
        return SubType.PLU_LISTS;
      if (code.equals("#01"))
        return SubType.PLU_NOTES;
      if (code.equals("#02")) {
        return SubType.CASHPAY_NOTES;
      }
    case PLU:
      if (code.equals("#00"))
        return SubType.PLU_EX;
      if (code.equals("#01"))
        return SubType.QUANTITY_UNITS;
      if (code.equals("#02"))
        return SubType.PLU_LIST_ITEMS;
      if (code.equals("#03"))
        return SubType.PLU_EX03;
      if (code.equals("#04")) {
        return SubType.PLU_EX04;
      }
    case KEYS_CODE:
      if (code.equals("#00"))
        return SubType.KEYS_CODE_EX00;
      if (code.equals("#01")) {
        return SubType.KEYS_CODE_EX01;
      }
    case RECEIPT:
      if (code.equals("#00"))
        return SubType.RECEIPT_EX00;
      if (code.equals("#01")) {
        return SubType.RECEIPT_EX01;
      }
    case CASHIER_REPORT_EX:
      if (code.equals("#00"))
        return SubType.CASHIER_REPORT_EX00;
      if (code.equals("#01")) {
        return SubType.CASHIER_REPORT_EX01;
      }
    case TAX_ID__FISCAL_INFO_REPORT:
      if (code.equals("#00")) {
        return SubType.FISCAL_INFO_REPORT_EX00;
      }
    case CASH_REPORT_EX:
      if (code.equals("#00"))
        return SubType.CASH_REPORT_EX00;
      if (code.equals("#01")) {
        return SubType.CASH_REPORT_EX01;
      }
    case PAYMENT:
      if (code.equals("#00"))
        return SubType.PAYMENT_EX00;
      if (code.equals("#01")) {
        return SubType.PAYMENT_EX01;
      }
    case PERIOD_BY_DATE_REPORT_V2:
      if (code.equals("#00"))
        return SubType.PERIOD_BY_DATE_REPORT_V2_EX00;
      if (code.equals("#01")) {
        return SubType.PERIOD_BY_DATE_REPORT_V2_EX01;
      }
    case PERIOD_BY_NO_REPORT_V2:
      if (code.equals("#00"))
        return SubType.PERIOD_BY_NO_REPORT_V2_EX00;
      if (code.equals("#01")) {
        return SubType.PERIOD_BY_NO_REPORT_V2_EX01;
      }
      // After the last tested case, and for commands with no case here, a '#' code that matched
      // nothing gives UNKNOWN.
      break;
    default:
      break;
    }
    return SubType.UNKNOWN;
  }
}
