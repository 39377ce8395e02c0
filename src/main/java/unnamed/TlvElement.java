/*
 * Encodes and decodes tag-length-value elements whose wire form is a 4-byte tag and a 4-byte
 * length, both low byte first, followed by the value. parse fills an element from a byte array;
 * one tag value marks an element holding groups of nested elements, parsed recursively into one
 * list per group. The setters build elements for sending, toBytes joins the stored tag, length and
 * value, and the getters read the value as a number or as text.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TlvElement {

    /**
     * Held most significant byte first, the reverse of the wire order.
     */
    private byte[] tag;

    private byte[] lengthBytes;

    private byte[] value;

    private int childCount;

    private boolean constructed = false;

    private List children;

    public int size() {
        // Counts the 8-byte header, so a 5-byte value gives 13, the step to the next element.
        return 8 + this.value.length;
    }

    public int getTagValue() {
        // Wire bytes 02 00 02 00 are stored as 00 02 00 02 and give 0x00020002.
        return (this.tag[3] & 0xFF) + (this.tag[2] & 0xFF) * 256 + (this.tag[1] & 0xFF) * 256 * 256 + (this.tag[0] & 0xFF) * 256 * 256 * 256;
    }

    public void parse(byte[] data, int offset) {
        this.tag = new byte[4];
        this.tag[0] = data[offset + 3];
        this.tag[1] = data[offset + 2];
        this.tag[2] = data[offset + 1];
        this.tag[3] = data[offset];
        this.lengthBytes = new byte[4];
        this.lengthBytes[0] = data[offset + 7];
        this.lengthBytes[1] = data[offset + 6];
        this.lengthBytes[2] = data[offset + 5];
        this.lengthBytes[3] = data[offset + 4];
        int length = 0;
        for (int i = 0; i < 4; i++)
            length += (data[offset + 4 + i] & 0xFF) << 8 * i; 
        this.value = StringUtils.copyBytes(data, offset + 8, length);
        // this tag carries a count followed by groups of nested elements
        if (getTagValue() == 131152) {
            this.constructed = true;
            // The first two value bytes are a little-endian group count: 03 00 gives "0003", i.e.
            // 3.
            this.childCount = Integer.parseInt(StringUtils.bytesToHex(new byte[] { this.value[1], this.value[0] }), 16);
            this.children = new ArrayList(this.childCount);
            int p = 2;
            for (int ii = 0; ii < this.childCount; ii++) {
                length = 0;
                // Each group has a 9-byte header whose bytes 4 to 7 give a length that also counts
                // the ninth header byte, hence the decrement before skipping 9.
                for (int j = 0; j < 4; j++)
                    length += (this.value[p + 4 + j] & 0xFF) << 8 * j; 
                length--;
                p += 9;
                ArrayList childList = new ArrayList();
                byte[] childData = StringUtils.copyBytes(this.value, p, length);
                // Elements in a group sit back to back; each advances the cursor by its own size
                // until the group's bytes run out.
                for (int i = 0; i < childData.length; ) {
                    TlvElement subChild = new TlvElement();
                    subChild.parse(childData, i);
                    childList.add(subChild);
                    i += subChild.size();
                } 
                p += length;
                this.children.add(childList);
            } 
        } 
    }

    public boolean isConstructed() {
        return this.constructed;
    }

    public int getChildCount() {
        return this.childCount;
    }

    public List getChildren(int ii) {
        return (List)this.children.get(ii);
    }

    public void setIntValue(byte[] tag, int length, int value) {
        this.tag = new byte[4];
        this.tag[0] = tag[3];
        this.tag[1] = tag[2];
        this.tag[2] = tag[1];
        this.tag[3] = tag[0];
        this.lengthBytes = new byte[4];
        // The setters store the length low byte first, while parse keeps it most significant
        // first.
        this.lengthBytes[0] = (byte)length;
        this.lengthBytes[1] = (byte)(length >> 8);
        this.lengthBytes[2] = (byte)(length >> 16);
        this.lengthBytes[3] = (byte)(length >> 24);
        String s = Integer.toHexString(value);
        // The hex digits are padded to the given length, then prefixed with 0 if still odd so each
        // pair converts to one byte.
        s = StringUtils.padToLength(s, length);
        if (s.length() % 2 != 0)
            s = "0" + s;
        this.value = StringUtils.hexToBytes(s);
    }

    public void setNumericValue(byte[] tag, int length, int value) {
        this.tag = new byte[4];
        this.tag[0] = tag[3];
        this.tag[1] = tag[2];
        this.tag[2] = tag[1];
        this.tag[3] = tag[0];
        this.lengthBytes = new byte[4];
        this.lengthBytes[0] = (byte)length;
        this.lengthBytes[1] = (byte)(length >> 8);
        this.lengthBytes[2] = (byte)(length >> 16);
        this.lengthBytes[3] = (byte)(length >> 24);
        this.value = padNumber(value, length);
    }

    public void setStringValue(byte[] tag, int length, String value) {
        this.tag = new byte[4];
        this.tag[0] = tag[3];
        this.tag[1] = tag[2];
        this.tag[2] = tag[1];
        this.tag[3] = tag[0];
        // Strings longer than the limit are cut, and the length field records the count actually
        // used.
        int l = (value.length() > length) ? length : value.length();
        this.lengthBytes = new byte[4];
        this.lengthBytes[0] = (byte)l;
        this.lengthBytes[1] = (byte)(l >> 8);
        this.lengthBytes[2] = (byte)(l >> 16);
        this.lengthBytes[3] = (byte)(l >> 24);
        this.value = StringUtils.stringToBytes(value, l);
    }

    public String getLatin2Text() {
        return StringUtils.convertEncoding(StringUtils.bytesToString(this.value), Encoding.LATINII, Encoding.UTF8);
    }

    public int getIntValue() {
        // Signed big-endian read keeping the low 32 bits: a single byte 0xFF gives -1.
        return (new BigInteger(this.value)).intValue();
    }

    public int getAsciiInt() {
        return Integer.parseInt(new String(this.value));
    }

    public String getWindowsText() {
        return StringUtils.convertEncoding(StringUtils.bytesToString(this.value), Encoding.WINDOWS, Encoding.UTF8);
    }

    public String getAsciiText() {
        return new String(this.value);
    }

    public byte[] toBytes() {
        return StringUtils.concatBytes(new byte[][] { this.tag, this.lengthBytes, this.value });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes())
            sb.append(String.format(" 0x%02X", new Object[] { b })); 
        return sb.toString();
    }

    private static byte[] padNumber(int number, int size) {
        byte[] buf = new byte[size];
        String val = Integer.valueOf(number).toString();
        // Returns null when the number has more digits than the field holds.
        if (val.length() > size)
            return null; 
        for (int i = 0; i < size; i++)
            buf[i] = 48; 
        // Digits are right-aligned over ASCII '0' fill: 42 in size 5 gives "00042".
        int index = size - val.length();
        for (int ii = 0; ii < val.length(); ii++) {
            buf[index] = (byte)val.charAt(ii);
            index++;
        } 
        return buf;
    }
}
