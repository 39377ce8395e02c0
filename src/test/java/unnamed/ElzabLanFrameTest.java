package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

/**
 * Replies of the ElzabLAN price checker: the three display lines of a reply to a text or graphics
 * request.
 */
class ElzabLanFrameTest {

    private static ElzabLanFrame request(MessageType3 type) throws Exception {
        byte[] data = {2, (byte) 0x80, type.getCode(), '1', '2', '3', 13, 3};
        ElzabLanFrame frame = new ElzabLanFrame(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 1000));
        assertNull(frame.getError());
        return frame;
    }

    private static String block(DatagramPacket reply, int textBytes) {
        // 2, frame number, request code, the echoed text "123", then the block up to the result
        // code, line count and 3
        return new String(reply.getData(), 6 + textBytes, reply.getLength() - 6 - textBytes - 4);
    }

    @Test
    void aLongThirdLineIsKeptAndTheSecondDropped() throws Exception {
        DatagramPacket reply = request(MessageType3.RequestText).buildPacket("Milk", "2.99", "Price per litre 2.99 PLN", ResultCode5.OK, 3);

        assertEquals("Milk\nPrice per litre 2.99 PLN", block(reply, 0));
    }

    @Test
    void aLongFirstGraphicsLineEndsInDots() throws Exception {
        String name = "0123456789".repeat(7);
        DatagramPacket reply = request(MessageType3.RequestGraphics).buildPacket(name, "", "", ResultCode5.OK, 1);

        assertEquals(name.substring(0, 62) + "..", block(reply, 1).substring(0, 64));
    }
}
