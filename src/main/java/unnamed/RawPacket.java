/*
 * Splits a received field array into a one-byte response code taken from field 1 and the data
 * fields from index 2 onward. Fewer than two fields, or an empty field 1, throw
 * ProtocolException2.
 */
package unnamed;

class RawPacket {
    final String[] fields;
    final int code;
    final String[] data;

    public RawPacket(String[] fields) throws ProtocolException2 {

        this.fields = fields;
        if (fields.length < 2)
            throw new ProtocolException2("TNtc2PacketReceived - pakiet odebrany z opłatomatu ma za mało pól");

        if (fields[1].length() == 0)
            throw new ProtocolException2("TNtc2PacketReceived - pole \"code\" jest za krótkie");

        // Only the first byte of field 1 becomes the code. The byte is signed, so values above
        // 0x7F widen to negative ints.
        this.code = TextUtils2.toBytes(fields[1])[0];

        data = new String[fields.length - 2];
        for (int i = 2; i < fields.length; i++)
            data[i - 2] = fields[i];
    }
}
