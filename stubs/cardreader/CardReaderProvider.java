/*
 * Stand-in for a PC/SC card reader with one memory card (a device: not rebuilt here). A
 * javax.smartcardio provider whose TerminalFactory (type PC/SC, the default type) lists one terminal,
 * "Stand-in PC/SC Reader 0" (neither ACS nor HID: the card reader code takes its generic branch),
 * holding a 1024-byte memory card with a two-byte PIN (PSC) at 0x3FE..0x3FF and its error counter
 * at 0x3FD (8 tries, one bit a try). Chosen at the start by the security properties of
 * cardreader.security (-Djava.security.properties=stubs/cardreader/cardreader.security), where it
 * takes the place of the JDK's PC/SC provider.
 *
 * The reader is plugged in while system property cardreader.card names the card's file (unset: no
 * reader); the card is in the reader while that file exists, taken out when it is moved away; an
 * empty file is a new card (all bytes 0xFF, PIN FFFF). Every write is kept in the file.
 *
 * Commands (CLA FF): B0 read (P1P2 address, Le length), D6 or D0 write (P1P2 address, the data),
 * 20 verify the PIN (P1P2 0000, two bytes). Writes need the PIN verified on this connection
 * (6982); a wrong PIN clears one bit of the error counter and answers 63Cn (n tries left), a card
 * with no tries left answers 6983; a right PIN sets the counter back to 8 tries.
 */
package cardreader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Provider;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

public class CardReaderProvider extends Provider {

    static final int MEMORY_SIZE = 1024;
    static final int COUNTER = 0x3FD;
    static final int PSC = 0x3FE;

    public CardReaderProvider() {
        super("CardReaderStandIn", "1.0", "Stand-in PC/SC reader with one memory card");
        put("TerminalFactory.PC/SC", Factory.class.getName());
    }

    static File cardFile() {
        return new File(System.getProperty("cardreader.card"));
    }

    public static class Factory extends TerminalFactorySpi {
        @Override
        protected CardTerminals engineTerminals() {
            return new CardTerminals() {
                @Override
                public List<CardTerminal> list(State state) {
                    return System.getProperty("cardreader.card") == null ? Collections.emptyList()
                            : Collections.singletonList(new Terminal());
                }

                @Override
                public boolean waitForChange(long timeout) {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    static class Terminal extends CardTerminal {
        @Override
        public String getName() {
            return "Stand-in PC/SC Reader 0";
        }

        @Override
        public Card connect(String protocol) throws CardException {
            File file = cardFile();
            try {
                synchronized (CardReaderProvider.class) {
                    byte[] memory = Files.readAllBytes(file.toPath());
                    if (memory.length == 0) {
                        memory = new byte[MEMORY_SIZE];
                        Arrays.fill(memory, (byte) 0xFF);
                        Files.write(file.toPath(), memory);
                    }
                    return new MemoryCard(file, memory);
                }
            } catch (IOException ex) {
                throw new CardNotPresentException("Brak karty w czytniku: " + file, ex);
            }
        }

        @Override
        public boolean isCardPresent() {
            return cardFile().isFile();
        }

        @Override
        public boolean waitForCardPresent(long timeout) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean waitForCardAbsent(long timeout) {
            throw new UnsupportedOperationException();
        }
    }

    static class MemoryCard extends Card {
        private final File file;
        private final byte[] memory;
        private boolean pinVerified = false;

        MemoryCard(File file, byte[] memory) {
            this.file = file;
            this.memory = memory;
        }

        @Override
        public ATR getATR() {
            return new ATR(new byte[] { (byte) 0x3B, 0x00 });
        }

        @Override
        public String getProtocol() {
            return "T=0";
        }

        @Override
        public CardChannel getBasicChannel() {
            return new CardChannel() {
                @Override
                public Card getCard() {
                    return MemoryCard.this;
                }

                @Override
                public int getChannelNumber() {
                    return 0;
                }

                @Override
                public ResponseAPDU transmit(CommandAPDU command) throws CardException {
                    return MemoryCard.this.transmit(command);
                }

                @Override
                public int transmit(ByteBuffer command, ByteBuffer response) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void close() {
                }
            };
        }

        synchronized ResponseAPDU transmit(CommandAPDU command) throws CardException {
            if (command.getCLA() != 0xFF)
                return status(0x6E00);
            int addr = command.getP1() << 8 | command.getP2();
            byte[] data = command.getData();
            switch (command.getINS()) {
            case 0xB0:
                if (addr + command.getNe() > MEMORY_SIZE)
                    return status(0x6B00);
                byte[] read = Arrays.copyOfRange(memory, addr, addr + command.getNe());
                return new ResponseAPDU(concat(read, new byte[] { (byte) 0x90, 0x00 }));
            case 0xD0:
            case 0xD6:
                if (addr + data.length > MEMORY_SIZE)
                    return status(0x6B00);
                if (!pinVerified)
                    return status(0x6982);
                System.arraycopy(data, 0, memory, addr, data.length);
                save();
                return status(0x9000);
            case 0x20:
                if (data.length != 2)
                    return status(0x6700);
                int tries = Integer.bitCount(memory[COUNTER] & 0xFF);
                if (tries == 0)
                    return status(0x6983);
                if (data[0] == memory[PSC] && data[1] == memory[PSC + 1]) {
                    memory[COUNTER] = (byte) 0xFF;
                    pinVerified = true;
                } else {
                    memory[COUNTER] = (byte) (memory[COUNTER] & ~Integer.highestOneBit(memory[COUNTER] & 0xFF));
                    pinVerified = false;
                }
                save();
                return pinVerified ? status(0x9000) : status(0x63C0 | tries - 1);
            default:
                return status(0x6D00);
            }
        }

        private void save() throws CardException {
            try {
                synchronized (CardReaderProvider.class) {
                    if (!file.exists())
                        throw new IOException("no file");
                    File written = new File(file.getPath() + ".tmp");
                    Files.write(written.toPath(), memory);
                    Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                }
            } catch (IOException ex) {
                throw new CardException("Karta wyjęta z czytnika: " + file, ex);
            }
        }

        private static ResponseAPDU status(int sw) {
            return new ResponseAPDU(new byte[] { (byte) (sw >> 8), (byte) sw });
        }

        private static byte[] concat(byte[] a, byte[] b) {
            byte[] r = Arrays.copyOf(a, a.length + b.length);
            System.arraycopy(b, 0, r, a.length, b.length);
            return r;
        }

        @Override
        public CardChannel openLogicalChannel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void beginExclusive() {
        }

        @Override
        public void endExclusive() {
        }

        @Override
        public byte[] transmitControlCommand(int controlCode, byte[] command) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void disconnect(boolean reset) {
        }
    }
}
