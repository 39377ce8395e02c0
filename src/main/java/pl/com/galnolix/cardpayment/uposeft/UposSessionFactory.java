/*
 * Card-reader entry point for the UPOS terminal. It keeps the terminal, both printers, the
 * settings and the report data. createHandler builds a new UposTransactionHandler around them for
 * each payment dialog. Because every handler registers itself as the terminal's listener, the most
 * recently created handler receives the terminal's callbacks. Name, description and the card-data
 * requirement depend on whether the terminal is a TUposEft; any other PaymentTerminal is reported
 * as the demo variant.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.XmlExporterProvider;
import unnamed.SectionParams;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter2;
import unnamed.CardReader2;
import unnamed.TransactionHandler2;
import unnamed.PaymentUi;

class UposSessionFactory implements CardReader2
{
    private final FiscalPrinter2 printer;
    private final ExtendedFiscalPrinter secondaryPrinter;
    private final PaymentTerminal terminal;
    private final SectionParams settings;
    private XmlExporterProvider reportData;

    UposSessionFactory(PaymentTerminal terminal,
                    FiscalPrinter2 printer,
                    ExtendedFiscalPrinter secondaryPrinter,
                    SectionParams settings,
                    XmlExporterProvider reportData)
    {
        this.printer = printer;
        this.secondaryPrinter = secondaryPrinter;
        this.terminal = terminal;
        this.settings = settings;
        this.reportData = reportData;
    }

    @Override
    public TransactionHandler2 createHandler(PaymentUi dialog)
    {
        return new UposTransactionHandler(terminal, printer, secondaryPrinter, dialog, settings, reportData);
    }

    @Override
    public void close()
    {
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public boolean requiresCardData()
    {
        // True only for TUposEft; any other terminal reports that it needs no card data.
        if (terminal instanceof TUposEft)
            return true;
        else
            return false;
    }

    @Override
    public String getDescription()
    {
        if (terminal instanceof TUposEft)
            return "UPOS, EuroKARTA";
        else
            return "UPOS, EuroKARTA (demo)";
    }

    @Override
    public String getName()
    {
        if (terminal instanceof TUposEft)
            return "UposEft";
        else
            return "UposDemo";
    }

    public boolean isProcessor()
    {
        // True only when the terminal also implements EftPaymentProcessor, the same test the
        // handler uses before asking for cashback and DCC.
        if (terminal instanceof EftPaymentProcessor)
            return true;
        else
            return false;
    }

    @Override
    public boolean isNetwork()
    {
        return false;
    }

    public boolean isSupervised()
    {
        return false;
    }
}
