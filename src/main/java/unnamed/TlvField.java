/*
 * Holds one tag-length-value field as raw tag, length and value bytes. A field is either built
 * from a hex tag and text with setTextValue, or read from a byte array at an offset with parse;
 * toBytes joins the three parts back, and getTotalLength lets a caller step to the next field.
 * Getters decode the value as text, hex or integer.
 */
package unnamed;

public class TlvField {
    private byte[] tag;
    private byte[] lengthBytes;
    private byte[] value;

    /**
     * One-byte tags give their unsigned value; two-byte tags are big-endian, so 0x9F 0x02 gives
     * 40706 (0x9F02).
     */
    public int getTagCode() {
        int result = 0;
        if (this.tag.length == 1) {
            result = this.tag[0] & 0xFF;
        } else {
            result = (this.tag[1] & 0xFF) + (this.tag[0] & 0xFF) * 256;
        }
        return result;
    }

    public int getTotalLength() {
        return this.tag.length + this.lengthBytes.length + this.value.length;
    }

    /**
     * The length is always two big-endian bytes holding the character count of text, e.g. 300
     * characters give 0x01 0x2C.
     */
    public void setTextValue(String tag, String text) {
        this.tag = StringUtils.hexToBytes(tag);

        this.lengthBytes = new byte[2];

        int len = text.length();
        this.lengthBytes[0] = ((byte) (len >> 8 & 0xFF));
        this.lengthBytes[1] = ((byte) (len >> 0 & 0xFF));

        this.value = StringUtils.stringToBytes(text);
    }

    public void parse(byte[] data, int off) {
        int index = off;
        int length = 0;

        // two-byte tags: low five bits all set, or 0x1A..0x1C
        byte first = data[index];
        if ((off + 1 < data.length) && (((first & 0x1F) == 31) || (first == 26) || (first == 27) || (first == 28))) {
            index += 2;
            this.tag = new byte[2];
            this.tag[0] = data[off];
            this.tag[1] = data[(off + 1)];
        } else {
            index += 1;
            this.tag = new byte[1];
            this.tag[0] = data[off];
        }
        // When the buffer ends right after the tag, length and value are empty.
        if (index >= data.length) {
            this.lengthBytes = new byte[0];
            this.value = new byte[0];
        } else {
            byte bLen = data[index];
            // A two-byte big-endian length is used when a second byte exists and the first has its
            // high bit set, is zero, or the tag is 1A15 or 1A16; 0x00 0x05 gives 5.
            if ((index + 1 < data.length) && (((bLen & 0x80) != 0) ||
                    (bLen == 0) ||
                    (StringUtils.bytesToHex(this.tag).equals("1A15")) ||
                    (StringUtils.bytesToHex(this.tag).equals("1A16")))) {
                this.lengthBytes = new byte[2];
                this.lengthBytes[0] = data[index];
                this.lengthBytes[1] = data[(index + 1)];
                length = (this.lengthBytes[1] & 0xFF) + ((this.lengthBytes[0] & 0xFF) << 8);
            } else {
                this.lengthBytes = new byte[1];
                this.lengthBytes[0] = data[index];
                length = data[index] & 0xFF;
            }
            int start = off + this.tag.length + this.lengthBytes.length;
            int available = Math.max(data.length - start, 0);
            // The declared length is clipped to the bytes left, so 10 declared with 4 remaining
            // yields a 4-byte value and subArray never reads past the end.
            if (length < 0 || length > available) {
                length = available;
            }
            this.value = StringUtils.subArray(data, start, length);
        }
    }

    public String getText() {
        return StringUtils.convertEncoding(
                StringUtils.bytesToString(value),
                Encoding.WINDOWS,
                Encoding.UTF8);
    }

    public String getHexValue() {
        return StringUtils.bytesToHex(this.value);
    }

    public int getIntValue() {
        return StringUtils.bytesToInt(this.value);
    }

    public byte[] toBytes() {
        return StringUtils.concat(new byte[][]{this.tag, this.lengthBytes, this.value});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes()) {
            sb.append(String.format(" 0x%02X", b));
        }
        return sb.toString();
    }
}
