/*
 * Builds the card reader: create passes every argument unchanged to a new Elavon2Terminal and
 * returns it typed as CardReader2, so callers only work with that interface and never see the
 * concrete terminal class or its constructor.
 */
package unnamed;

import java.net.ServerSocket;

public class TerminalFactory7
{
    public static CardReader2 create(
        SectionParams sectionParams,
        FiscalPrinter2 fiscalPrinter,
        ExtendedFiscalPrinter extendedFiscalPrinter,
        Logger2 log,
        Logger2 logError,
        String localPath,
        ServerSocket localSocketServer,
        String localSocketPort,
        boolean addReceiptIfRejected,
        XmlExporterProvider xmlExporterProvider
    )
    {
        return new Elavon2Terminal(
            sectionParams,
            fiscalPrinter,
            extendedFiscalPrinter,
            log,
            logError,
            localPath,
            localSocketServer,
            localSocketPort,
            addReceiptIfRejected,
            xmlExporterProvider
        );
    }
}
