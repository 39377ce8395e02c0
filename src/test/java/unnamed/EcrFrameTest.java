/*
 * Exercises the record protocol helpers: framing a text into an EcrPacket and reading back its
 * type letters, hex encoding of bit sets, lenient number parsing with a default, and the task-code
 * list with its wildcard filter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.BitSet;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/**
 * The cash-register record protocol: serial frames (STX, text, ETX or ETB, checksum) and the
 * hexadecimal bit sets and numbers the records carry.
 */
class EcrFrameTest {

    @Test
    void serialFrameIsClassifiedByItsTypeAndCommandLetters() {
        // The boolean marks the last frame: true gives a terminated packet, false an unterminated
        // one, as the second packet shows.
        EcrPacket last = new EcrPacket(BitSetCodec.encode("DI1 rest of a PLU record", true));
        assertEquals(PacketType.DATA_PACKET, last.getPacketType());
        assertEquals(CommandType.PLU, last.getCommandType());
        assertEquals(SubType.BASIC, last.getSubType());
        assertEquals(ChannelType.SERIAL_PORT, last.getChannel());
        assertTrue(last.isTerminated());
        // six framing characters: STX, end mark and a four-digit checksum
        assertEquals("DI1 rest of a PLU record".length() + 6, last.getText().length());

        EcrPacket next = new EcrPacket(BitSetCodec.encode("Dq#01 payment", false));
        assertEquals(CommandType.PAYMENT, next.getCommandType());
        assertEquals(SubType.PAYMENT_EX01, next.getSubType());
        assertFalse(next.isTerminated());
    }

    @Test
    void bitSetsTravelAsHexadecimal() {
        // A5 is 1010 0101 in binary, so bits 0, 2, 5 and 7 are set.
        BitSet bits = BitSetCodec.decode("A5");
        assertEquals("{0, 2, 5, 7}", bits.toString());
        assertEquals("A5", BitSetCodec.encode(bits));
        // formatBits pads the value to the given number of hex digits: A5 widened to four digits
        // gives 00A5.
        assertEquals("00A5", BitSetCodec.formatBits(BitSetCodec.bitsToValue(bits), 4));
        assertTrue(BitSetCodec.decode("").isEmpty());
    }

    @Test
    void numbersFallBackToTheDefaultWhenBlankOrBroken() {
        // Surrounding spaces are trimmed and a comma is accepted as the decimal point.
        assertEquals(12.5, BitSetCodec.parseDouble(" 12,5 ", 0.0));
        assertEquals(7.0, BitSetCodec.parseDouble("   ", 7.0));
        assertEquals(7.0, BitSetCodec.parseDouble("x1", 7.0));
    }

    @Test
    void taskCodesAreAddedOnceAndMatchedWithDashAsWildcard() {
        LinkedList<String> tasks = BitSetCodec.appendCode(new LinkedList<String>(), "M--");
        // The second M-- is a duplicate and is not added, which leaves two codes.
        BitSetCodec.appendCode(tasks, "M--");
        BitSetCodec.appendCode(tasks, "o01");
        assertEquals(2, tasks.size());
        // A dash in the pattern matches any character, so o-- selects o01 but not M--.
        assertEquals("[o01]", BitSetCodec.filter(tasks, "o--").toString());
        assertTrue(BitSetCodec.compareTimes("16:00", "17:01") < 0);
    }
}
