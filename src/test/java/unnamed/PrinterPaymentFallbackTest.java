package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A driver that prints no cash pay-in or pay-out of its own (Combo101) refuses them with a message
 * instead of calling its payment fallbacks round in circles until the stack overflows.
 */
class PrinterPaymentFallbackTest {

    @Test
    void payOutOnDriverWithoutPaymentPrintIsRefused() throws Exception {
        ConfigStore5 config = ConfigFactory.createMapConfig();
        FiscalPrinter3 printer = PrinterFactory3.createPrinter("Combo101",
                ConfigFactory.createSectionAccessor(config, "FiscalPrinter"),
                ConfigFactory.createSectionAccessor(config, "FiscalPrinterPort"),
                LoggerFactory.createNullLogger(), null, false, null, false, null);
        CashMovement[] payOut = { PrinterFactory3.createTransactionRecord("", "zł", "PLN", true,
                TNumbersFactory.createNumber("25.00"), TNumbersFactory.ONE, TNumbersFactory.createNumber("25.00")) };

        // As FiscalReceiptController.printFooter sends a pay-out to the printer.
        ReceiptHandledException ex = assertThrows(ReceiptHandledException.class,
                () -> printer.printReceiptPayments(null, "", "Wypłata", "", payOut));
        assertEquals("Ta drukarka nie obsługuje wydruku płatności", ex.getMessage());
    }
}
