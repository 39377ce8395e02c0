/*
 * Talks to a memory card through a javax.smartcardio terminal, sending fixed-form command APDUs
 * that read and write a 1024-byte address space. connect picks a terminal by a case-insensitive
 * substring of its name, or else the first terminal, opens the card, and sets the reader type,
 * which later selects the write command prefix. The card operations connect when no card is held,
 * and writeBytes also requires an accepted writeData on the same connection because reset clears
 * that flag. The data block is a two-byte length header at address 32 with the payload at 34, and
 * transfers are split into chunks of at most 127 bytes.
 */
package unnamed;

import static unnamed.CardErrorCode.*;

import java.util.List;
import java.util.logging.Level;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;

public class CardReader3 implements CardChannel {

    private final String readerName;

    /**
     * Set by connect from the terminal name and read by writeChunk and the response checks;
     * connect only assigns it for names containing HID or ACS.
     */
    private ReaderType cardType = ReaderType.UNKNOWN;
    private final Logger2 logger;
    /**
     * Set only after writeData gets an accepted response, cleared by reset, and checked by
     * writeBytes before any write.
     */
    private boolean pinVerified = false;
    /**
     * Null until connect succeeds and again after reset; the card operations call connect when
     * they find it null.
     */
    private Card card = null;

    /**
     * With no reader name, logs the available terminal names and ignores any failure while listing
     * them; the logger is a child logger tagged ICC.
     */
    public CardReader3(String readerName, Logger2 logger) {
        this.readerName = readerName;
        this.logger = LoggerFactory.createChildLogger("ICC", logger);
        if (readerName == null || readerName.length() == 0) {
            try {
                TerminalFactory type = TerminalFactory.getDefault();
                List<CardTerminal> terminals = type.terminals().list();
                this.logger.log(Level.INFO, "Lista czytników:");
                for (CardTerminal t : terminals)
                    this.logger.log(Level.INFO, "- " + t.getName());
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Calls reset first so a previously held card is disconnected and the PIN flag cleared. A
     * non-empty readerName takes the first terminal whose upper-cased name contains it, e.g.
     * "reader" matches "USB Reader 0". A failure while listing maps to ce_01NoTerminal, no
     * matching name maps to ce_02NoTerminalSuchName, and a failed card connect maps to
     * ce_03NoCardInserted.
     */
    public void connect() throws CardException2 {
        reset();
        CardTerminal terminal;
        try {
            TerminalFactory type = TerminalFactory.getDefault();
            List<CardTerminal> terminals = type.terminals().list();
            if (readerName != null && readerName.length() != 0) {
                CardTerminal t = null;
                for (CardTerminal term : terminals)
                    if (term.getName().toUpperCase().contains(readerName.toUpperCase())) {
                        t = term;
                        break;
                    }
                if (t == null)
                    throw new CardException2(ce_02NoTerminalSuchName);
                terminal = t;
            } else {
                if (terminals.isEmpty())
                    throw new CardException2(ce_01NoTerminal);
                terminal = terminals.get(0);
            }
        } catch (CardException cex) {
            throw new CardException2(ce_01NoTerminal, cex);
        }
        try {
            // The "*" protocol lets the terminal use any available protocol.
            card = terminal.connect("*");
            // HID is tested first, so a name containing both substrings is treated as HID.
            if (terminal.getName().toUpperCase().contains("HID")) {
                cardType = ReaderType.HID;
            } else if (terminal.getName().toUpperCase().contains("ACS")) {
                cardType = ReaderType.ACS;
            }
        } catch (CardException cex) {
            throw new CardException2(ce_03NoCardInserted, cex);
        }
    }

    @Override
    public void reset() {
        // Disconnects without resetting the card; the finally block clears the card and the PIN
        // flag even if disconnecting fails, so the next operation reconnects.
        try {
            if (card != null)
                card.disconnect(false);
        } catch (CardException cex) {
            logger.log(Level.WARNING, "Błąd podczas odłączania karty", cex);
        } finally {
            card = null;
            pinVerified = false;
        }
    }

    @Override
    public void writeData(byte[] pin) throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        if (pin.length != 2)
            throw new CardException2(ce_06BadPINFormat);
        byte[] data = new byte[2];
        data[0] = pin[0];
        data[1] = (byte) 0xff;
        byte[] preamble = StringUtils.hexToBytes("FF20000002");
        ResponseAPDU r = transmit2(card, StringUtils.concat(preamble, data));
        CardResponseException2.checkPinResponse(r, cardType);
        pinVerified = true;
    }

    @Override
    public void writeDataWithKey(byte[] pin, byte[] encryptKey) throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        if (pin.length != 2 || encryptKey.length != 2)
            throw new CardException2(ce_06BadPINFormat);
        pin[1] = (byte) 0xff;
        encryptKey[1] = (byte) 0xff;
        writeData(pin);
        ResponseAPDU r = null;
        if (cardType == ReaderType.ACS) {
            byte[] binnery = null;
            binnery = StringUtils.hexToBytes("FFD003FD03FF");
            r = transmit2(card, StringUtils.concat(binnery, encryptKey));
        } else {
            byte[] binary = null;
            binary = StringUtils.hexToBytes("FFD603FE01");
            r = transmit2(card, StringUtils.concat(binary, new byte[] { encryptKey[0] }));
        }
        CardResponseException2.checkResponse(r, cardType);
    }

    @Override
    public int getRetryCount() {
        return 974;
    }

    @Override
    public void updateData(byte[] data) throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        if (data.length > getRetryCount())
            throw new CardException2(ce_08OutOfAddressable);
        int length = data.length;
        int sss = length;
        // two-byte length header stored before the data block
        byte[] len = new byte[2];
        len[0] = (byte) (sss >> 8 & 0xff);
        len[1] = (byte) (sss & 0xff);
        writeBytes(32, StringUtils.concat(len, data));
    }

    @Override
    public byte[] readData() throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        byte[] bck = readBytes(32, 2);
        if (bck.length != 2)
            throw new CardException2(ce_05CommunicationError);
        int len = StringUtils.makeWord(bck[1], bck[0]);
        if (len == 65535 || len > getRetryCount())
            throw new CardException2(ce_09DataBlockNotInitialized);
        return readBytes(34, len);
    }

    @Override
    public void lockCard() throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        byte[] bck = readBytes(32, 2);
        if (bck.length != 2)
            throw new CardException2(ce_05CommunicationError);
        int len = StringUtils.makeWord(bck[1], bck[0]);
        if (len == 65535 || len > getRetryCount())
            throw new CardException2(ce_09DataBlockNotInitialized);
        writeBytes(32, new byte[] { (byte) 255, (byte) 255 });
        byte[] emptyData = new byte[len];
        for (int i = 0; i < emptyData.length; i++)
            emptyData[i] = (byte) 255;
        writeBytes(34, emptyData);
    }

    @Override
    public void verifyPin(String pin) throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        if (pin.length() > 16)
            throw new CardException2(ce_11BadCardCodeFormat);
        if (StringUtils.containsCharsOutside(pin, StringUtils.HEX_CHARS))
            throw new CardException2(ce_11BadCardCodeFormat);
        writeBytes(13, StringUtils.hexToBytes(StringUtils.pad(pin, 16, '0')));
    }

    @Override
    public String readSerialNumber() throws CardResponseException2, CardException2 {
        if (card == null)
            connect();
        byte[] data = readBytes(13, 8);
        if (data[0] == (byte) 0xff)
            throw new CardException2(ce_10CardCodeNotInitialized);
        return StringUtils.bytesToHex(data);
    }

    /**
     * Upper bound for addr plus length in readBytes and writeBytes.
     */
    public int getMemorySize() {
        return 1024;
    }

    /**
     * Checks the range before connecting. If no card was held, connect has just cleared
     * pinVerified, so the write then fails with ce_04PinNotPresent. Data over 127 bytes goes out
     * in chunks, e.g. 300 bytes as 127, 127 and 46 bytes at addr, addr+127 and addr+254. A
     * rejected chunk stops the loop, and the earlier chunks stay written.
     */
    public void writeBytes(int addr, byte[] data) throws CardResponseException2, CardException2 {
        if (addr + data.length > getMemorySize())
            throw new CardException2(ce_08OutOfAddressable);
        if (card == null)
            connect();
        if (!pinVerified)
            throw new CardException2(ce_04PinNotPresent);
        if (data.length <= 127) {
            writeChunk(addr, data);
        } else {
            for (int i = 0; i < data.length; i += 127) {
                int dataToRead = (data.length - i <= 127) ? (data.length - i) : 127;
                writeChunk(addr + i, StringUtils.subArray(data, i, dataToRead));
            }
        }
    }

    /**
     * Uses the same range check and chunking as writeBytes but needs no PIN, copying each chunk to
     * its offset in b. An IllegalStateException, which javax.smartcardio raises for a disconnected
     * card, resets the connection and becomes ce_05CommunicationError.
     */
    public byte[] readBytes(int addr, int size) throws CardResponseException2, CardException2 {
        try {
            if (addr + size > getMemorySize())
                throw new CardException2(ce_08OutOfAddressable);
            if (card == null)
                connect();
            if (size <= 127)
                return readChunk(addr, size);
            byte[] b = new byte[size];
            for (int i = 0; i < size; i += 127) {
                int dataToRead = (size - i <= 127) ? (size - i) : 127;
                byte[] translatedBuffer = readChunk(addr + i, dataToRead);
                for (int j = 0; j < translatedBuffer.length; j++)
                    b[i + j] = translatedBuffer[j];
            }
            return b;
        } catch (IllegalStateException ex) {
            reset();
            throw new CardException2(ce_05CommunicationError);
        }
    }

    /**
     * Sends a two-byte prefix chosen by reader type, a big-endian two-byte address (300 gives 0x01
     * 0x2C), the encoded length and then the data; checkResponse throws on a rejected status.
     */
    private void writeChunk(int addr, byte[] data) throws CardResponseException2, CardException2 {
        ResponseAPDU r = null;
        byte[] command = null;
        if (this.cardType == ReaderType.ACS) {
            command = StringUtils.hexToBytes("FFD0");
        } else {
            command = StringUtils.hexToBytes("FFD6");
        }
        byte[] addr2 = new byte[2];
        addr2[0] = (byte) (addr >> 8 & 0xFF);
        addr2[1] = (byte) (addr & 0xFF);
        byte[] lengthBytes = encodeLength(data.length);
        r = transmit2(card, StringUtils.concat(command, addr2, lengthBytes, data));
        CardResponseException2.checkResponse(r, cardType);
    }

    /**
     * Uses the same layout with no data, where the encoded length is the expected response size;
     * getData returns the response body without the status word.
     */
    private byte[] readChunk(int addr, int size) throws CardResponseException2, CardException2 {
        byte[] command = StringUtils.hexToBytes("FFB0");
        byte[] addr2 = new byte[2];
        addr2[0] = (byte) (addr >> 8 & 0xFF);
        addr2[1] = (byte) (addr & 0xFF);
        byte[] lengthBytes = encodeLength(size);
        ResponseAPDU resp = transmit2(card, StringUtils.concat(new byte[][] { command, addr2, lengthBytes }));
        CardResponseException2.checkResponse(resp, cardType);
        return resp.getData();
    }

    // Short form for lengths up to 127, otherwise 0x80|n followed by n big-endian length bytes
    private byte[] encodeLength(int length) {
        byte[] result;
        if (length <= 127) {
            result = new byte[1];
            result[0] = (byte) (length & 0xFF);
        } else {
            // The byte count is the hex digit count rounded up to even and halved. For example,
            // 200 is "c8", one byte, giving 0x81 0xC8; 974 is "3ce", rounded to four digits and
            // two bytes, giving 0x82 0x03 0xCE.
            String t = Integer.toHexString(length);
            int expectedLength = t.length();
            while (expectedLength % 2 != 0)
                expectedLength++;
            expectedLength /= 2;
            byte[] header = new byte[1];
            header[0] = (byte) ((0x80 | expectedLength) & 0xFF);
            byte[] mul = new byte[expectedLength];
            for (int i = 0; i < mul.length; i++)
                mul[mul.length - i - 1] = (byte) (length >> i * 8 & 0xFF);
            result = StringUtils.concat(new byte[][] { header, mul });
        }
        return result;
    }

    /**
     * Sends over the basic logical channel; a CardException becomes ce_05CommunicationError with
     * the cause kept.
     */
    private ResponseAPDU transmit2(Card card, byte[] command) throws CardException2 {
        try {
            return card.getBasicChannel().transmit(new CommandAPDU(command));
        } catch (CardException ex) {
            throw new CardException2(ce_05CommunicationError, ex);
        }
    }
}
