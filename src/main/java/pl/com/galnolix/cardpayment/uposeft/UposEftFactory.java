/*
 * Builds the card-payment handler as a UposSessionFactory typed as CardReader2, in one of two
 * ways. The two differ only in the processing backend passed first: an EftPaymentProcessor created
 * without arguments, or a TUposEft built from a configured library path. Both pass the printer
 * driver, extended printer, configuration and exporter provider to the session unchanged.
 */
package pl.com.galnolix.cardpayment.uposeft;

import unnamed.CardReader2;
import unnamed.SectionParams;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter2;
import unnamed.Logger2;
import unnamed.ServiceException7;
import unnamed.XmlExporterProvider;

public class UposEftFactory {
    public static CardReader2 createLocalHandler(
            SectionParams config,
            FiscalPrinter2 driver,
            ExtendedFiscalPrinter extendedFiscalPrinter,
            XmlExporterProvider exporterProvider) {
        EftPaymentProcessor paymentProcessor = new EftPaymentProcessor();
        return new UposSessionFactory(paymentProcessor, driver, extendedFiscalPrinter, config, exporterProvider);
    }

    public static CardReader2 createDllHandler(
            SectionParams config,
            FiscalPrinter2 driver,
            ExtendedFiscalPrinter extendedFiscalPrinter,
            Logger2 logger,
            XmlExporterProvider exporterProvider) throws ServiceException7 {

        // Ścieżka do biblioteki UposEft z konfiguracji
        String path = config.getStringOr("DllPath", "");
        // A missing DllPath key yields an empty path, which is passed on as is. Only this factory
        // method uses the logger and declares ServiceException7.
        TUposEft uposEft = new TUposEft(path, logger);
        return new UposSessionFactory(uposEft, driver, extendedFiscalPrinter, config, exporterProvider);
    }
}
