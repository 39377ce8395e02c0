/*
 * Creates card readers and lists the names of the system's smart-card terminals through the
 * javax.smartcardio default factory. listTerminals supplies names that can be passed to
 * createReader, which builds a CardReader3 for that name.
 */
package unnamed;

import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

public class CardFactory {

    public static CardChannel createReader(String readerName, Logger2 logger) {
        return new CardReader3(readerName, logger);
    }

    public static String[] listTerminals() {
        // Stays empty when the terminal list cannot be read, so callers get the same result for a
        // failure and for no terminals.
        String[] res = new String[0];
        try {
            TerminalFactory type = TerminalFactory.getDefault();
            List<CardTerminal> terminals = type.terminals().list();
            res = new String[terminals.size()];
            for (int i = 0; i < terminals.size(); i++)
                res[i] = terminals.get(i).getName();
        } catch (CardException cardException) {}
        return res;
    }
}
