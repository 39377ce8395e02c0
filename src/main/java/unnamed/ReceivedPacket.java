/*
 * Turns a frame received from the terminal into a direction, a task type, an operation, a text
 * field and a list of TLV items. Bytes 1 to 3 give the direction, bytes 4 and 5 a two-digit task
 * code and bytes 6 and 7 a two-digit operation code, and byte 8 must be the separator 0x1C. The
 * text runs from byte 9 up to the next 0x1C. The rest, without the final byte, is hex text that is
 * decoded into TLV items.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Dekodowanie ramki odebranej z terminala.
 */

class ReceivedPacket {
    final Direction direction;
    final TransactionType4 taskType;
    final OperationType5 operation;
    final String text;
    final TlvItem[] items;

    /**
     * Wytwarza obiekt pakietu otrzymanego z terminala w oparciu o tablicę danych,
     * analizując strukturę pakietu. Pozycje odczytywane są jako tagi TLV.
     *
     * @throws ServiceException7 w przypadku błędnej struktury pakietu odebranego z terminala.
     */
    ReceivedPacket(byte[] data) throws ServiceException7 {
        // Frames shorter than 12 bytes are rejected before any fixed offset is read, so the header
        // indices below stay in range.
        if (data.length < 12)
            throw new ServiceException7("Nieprawidłowa długość odebranego pakietu");

        String head_UP = StringUtils.toAsciiString(StringUtils.subArray(data, 1, 3));
        if (head_UP.equals(""))
            direction = Direction.UP0_toTerminal;
        else if (head_UP.equals(""))
            direction = Direction.UP1_toPC;
        else throw new ServiceException7("Nieprawidłowy nagłówek (UP0/UP1): " + head_UP);

        // An unknown code in any header field throws at once, so a built object always has a known
        // task type and operation.
        String headerTaskType = StringUtils.toAsciiString(StringUtils.subArray(data, 4, 2));
        if (headerTaskType.equals("01"))
            taskType = TransactionType4.tt_01CardPayment;
        else if (headerTaskType.equals("02"))
            taskType = TransactionType4.tt_02Fleet;
        else if (headerTaskType.equals("03"))
            taskType = TransactionType4.tt_03TopUp;
        else if (headerTaskType.equals("04"))
            taskType = TransactionType4.tt_04EVoucher;
        else throw new ServiceException7("Nieprawidłowy identyfikator zadania w pakiecie: " + headerTaskType);

        String operationType = StringUtils.toAsciiString(StringUtils.subArray(data, 6, 2));
        if (operationType.equals("01"))
            operation = OperationType5.op_01StartApplication;
        else if (operationType.equals("51"))
            operation = OperationType5.op_51EndTransaction;
        else if (operationType.equals("52"))
            operation = OperationType5.op_52Progress;
        else if (operationType.equals("53"))
            operation = OperationType5.op_53BatchInfo;
        else if (operationType.equals("70"))
            operation = OperationType5.op_70CashierDialog;
        else if (operationType.equals("71"))
            operation = OperationType5.op_71CashierDialogResult;
        else throw new ServiceException7("Nieprawidłowy typ operacji w pakiecie: " + operationType);

        // Byte 8 must be the separator 0x1C, or the header layout above could not be trusted.
        if (data[8] != 0x1C)
            throw new ServiceException7("");

        // Each byte becomes one char, so text.length() equals the number of bytes consumed.
        // Without a closing 0x1C the text runs to the end of the data.
        StringBuilder sb = new StringBuilder();
        for (int i = 9; i < data.length; i++) {
            if (data[i] == 0x1C)
                break;
            sb.append((char) data[i]);
        }
        text = sb.toString();

        ArrayList<TlvItem> itemsList = new ArrayList<>();
        // The TLV area starts after byte 9, the text and its closing separator. Example: a 20-byte
        // frame with 4 text bytes gives i = 14 and l = 20 - 14 - 1 = 5, so the last byte is left
        // out.
        int i = 9 + 1 + text.length();
        int l = data.length - i - 1;
        if (l > 0) {
            byte[] tlvItemsFs = StringUtils.subArray(data, i, l);
            // Any failure while decoding hex or parsing items is swallowed. Items parsed before it
            // stay in the list, so a damaged tail gives a shorter array, not an exception.
            try {
                byte[] tlvItemsB = StringUtils.fromHex(StringUtils.toText(tlvItemsFs));
                for (i = 0; i < tlvItemsB.length; ) {
                    TlvItem item = TlvItem.parse(tlvItemsB, i);
                    itemsList.add(item);
                    // Stepping by the item's encoded length assumes getBytes() returns exactly the
                    // bytes that parse consumed.
                    i += item.getBytes().length;
                }
            } catch (Exception ignored) {
            }
        }
        items = itemsList.toArray(new TlvItem[itemsList.size()]);
    }
}
