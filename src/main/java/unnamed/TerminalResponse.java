/*
 * Parses a terminal message into a 16-bit result code and a list of TLV items, which can later be
 * found by tag.
 */
package unnamed;

import java.util.ArrayList;

class TerminalResponse {

    final int code;
    final TlvItem fields[];

    TerminalResponse(byte[] message) {
        ArrayList<TlvItem> list = new ArrayList<>();

        // Bytes 4 and 5 form the code, high byte first and unsigned: 0x01 and 0x2C give 1*256+44 =
        // 300.
        this.code = (message[5] & 0xFF) + (message[4] & 0xFF) * 256;

        // paryt body
        byte[] body = StringUtils.copyRange(message, 6, message.length - 8);

        for (int i = 0; i < body.length;) {
            TlvItem item = TlvItem.parse(body, i);
            list.add(item);
            // Each item moves the offset on by its own encoded length, so the items are read back
            // to back.
            i = i + item.getBytes().length;
        }

        fields = list.toArray(new TlvItem[list.size()]);
    }

    // zwraca pole lub rzuca wyjątek
    TlvItem findField(int tag) throws TerminalException {
        // Returns the first item with the tag; a tag that is absent throws.
        for (TlvItem item : fields) {
            if (item.getTag() == tag) {
                return item;
            }
        }
        throw new TerminalException("Nie znaleziono pola (TAG-u) w otrzymanej odpowiedzi terminala.");
    }
}
