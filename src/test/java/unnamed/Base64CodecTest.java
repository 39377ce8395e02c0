/*
 * Encodes 300 bytes covering every byte value, then checks that the text has no line breaks and
 * still decodes after a CRLF is inserted into it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Base64CodecTest {

    @Test
    void encodedImageDataSplitOverLinesDecodesBack() {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String text = Base64Codec.encode(data);
        assertEquals(-1, text.indexOf('\n'));
        String wrapped = text.substring(0, 100) + "\r\n" + text.substring(100);
        assertArrayEquals(data, Base64Codec.decode(wrapped));
    }
}
