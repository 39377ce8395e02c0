/*
 * Parses a frame received from the terminal into its direction, task type, operation, text payload
 * and TLV records, throwing on any header code it does not know. Byte 0 is skipped, bytes 1-3 hold
 * the direction, 4-5 the task type and 6-7 the operation as ASCII, byte 8 must be 0x1C, and the
 * payload runs to the next 0x1C. Hex-encoded TLV text follows, with the last two bytes of the
 * frame left out.
 */
package unnamed;

import java.util.ArrayList;

public class TerminalPacket{

	final PacketDirection direction;
	
	final TaskType taskType;
	
	final Operation operation;
	
	final String payload;
	
	/**
	 * TLV records in the order they appear; empty when the frame has no TLV text.
	 */
	final TlvItem[] records;
	
	/**
	 * Connection the frame arrived on, kept with the parsed fields.
	 */
	final TerminalConnection6 terminal;
	
    TerminalPacket(TerminalConnection6 terminal, byte[] packet) throws ServiceException7
    {
        this.terminal = terminal;
        // 12 bytes is the shortest frame accepted, so reading the fixed header at indexes 1-8
        // stays in range.
        if (packet.length < 12)
        throw new ServiceException7("Nieprawid\u0142owa d\u0142ugo\u015b\u0107 odebranego pakietu");
        
        {
            String _direction = DataUtils.toAsciiString(DataUtils.subArray(packet, 1, 3));
            if (_direction.equals(""))
                this.direction = PacketDirection.UP0_toTerminal;
            else if (_direction.equals(""))
                this.direction = PacketDirection.UP1_toPC;
            else
                throw new ServiceException7("Nieprawid\u0142owy nag\u0142\u00f3wek (UP0/UP1): " + _direction);
        }
        
        {
            String _taskType = DataUtils.toAsciiString(DataUtils.subArray(packet, 4, 2));
            if (_taskType.equals("01"))
                this.taskType = TaskType.tt_01CardPayment;
            else if (_taskType.equals("02"))
                this.taskType = TaskType.tt_02Fleet;
            else if (_taskType.equals("04"))
                this.taskType = TaskType.tt_04EVoucher;
            else if (_taskType.equals("05"))
                this.taskType = TaskType.tt_05TransKasa;
            else if (_taskType.equals("06"))
                this.taskType = TaskType.tt_06Server;
            else if (_taskType.equals("07"))
                this.taskType = TaskType.tt_07Loyalty;
            else if (_taskType.equals("08"))
                this.taskType = TaskType.tt_08Bill;
            else if (_taskType.equals("09"))
                this.taskType = TaskType.tt_09Coupon;
            else if (_taskType.equals("10"))
                this.taskType = TaskType.tt_10GiftCard;
            else
                throw new ServiceException7("Nieprawid\u0142owy identyfikator zadania w pakiecie: " + _taskType);
        }
        
        {
            String _operation = DataUtils.toAsciiString(DataUtils.subArray(packet, 6, 2));
            if (_operation.equals("01"))
                this.operation = Operation.op_01StartApplication;
            else if (_operation.equals("51"))
                this.operation = Operation.op_51EndTransaction;
            else if (_operation.equals("52"))
                this.operation = Operation.op_52Progress;
            else if (_operation.equals("53"))
                this.operation = Operation.op_53BatchInfo;
            else if (_operation.equals("54"))
                this.operation = Operation.op_54AdditionalData;
            else if (_operation.equals("55"))
                this.operation = Operation.op_55RaportHeadline;
            else if (_operation.equals("56"))
                this.operation = Operation.op_56RaportData;
            else if (_operation.equals("70"))
                this.operation = Operation.op_70CashierDialog;
            else if (_operation.equals("71"))
                this.operation = Operation.op_71CashierDialogResult;
            else
                throw new ServiceException7("Nieprawid\u0142owy typ operacji w pakiecie: " + _operation);
        }
        
        // Byte 8 must be the 0x1C separator that closes the header.
        if (packet[8] != 0x1C)
        throw new ServiceException7("");
        
        StringBuilder payload = new StringBuilder();
        // The payload stops at the next 0x1C or at the end of the frame; each byte becomes one
        // char.
        for (int i = 9; i < packet.length && packet[i] != 0x1C; i++)
        payload.append((char)packet[i]);
        this.payload = payload.toString();
        
        ArrayList<TlvItem> records = new ArrayList<TlvItem>();
        // TLV text starts after the payload's closing 0x1C and stops before the last two bytes.
        // Example: a 31-byte frame with a 5-character payload gives offset 15 and length 31-15-2 =
        // 14 hex characters, decoding to 7 bytes.
        int offset = 9+1+payload.length(), length = packet.length-offset-1-1;
        if (length > 0) {
            byte[] tlvData = DataUtils.fromHexString(DataUtils.toAsciiString(DataUtils.subArray(packet, offset, length)));
            
            TlvItem item;
            // TlvItem.parse reads one item at i, and the loop advances by that item's encoded
            // length.
            for (int i = 0; i < tlvData.length; i += item.getBytes().length) {
                item = TlvItem.parse(tlvData, i);
                records.add(item);
            }
        }
        this.records = records.toArray(new TlvItem[records.size()]);
    }
    
    
}
