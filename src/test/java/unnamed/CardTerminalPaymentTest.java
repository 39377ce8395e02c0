package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A receipt of 16.61 paid by card through the eService terminal (its device stand-in), as the
 * payment dialog runs it: the terminal built as for Application CardPayment: eService2, the card
 * operation of the payment form's terminal, the terminal's amount question answered yes; the payment
 * is approved and its PIN slip (original and copy) carries the amount and the terminal's id.
 */
class CardTerminalPaymentTest {

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, answer);
    }

    @Test
    void cardPaymentThroughTheEServiceTerminal(@TempDir File dir) throws Exception {
        List<TransactionRecord3> slips = new ArrayList<>();
        FiscalPrinter3 printer = fake(FiscalPrinter3.class, (p, m, a) -> {
            if (m.getName().equals("addTransaction")) {
                slips.add((TransactionRecord3) a[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
        });
        SectionParams settings = fake(SectionParams.class, (p, m, a) -> a[a.length - 1]);
        DialogResponse yes = fake(DialogResponse.class, (p, m, a) -> m.getName().equals("getResult") ? DialogResult6.Yes : "");
        PaymentUi ui = fake(PaymentUi.class, (p, m, a) -> m.getName().equals("showDialog") ? yes
                : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        Logger2 log = LoggerFactory.createNullLogger();

        CardReader2 terminal = CardServiceFactory.create("eService2", dir.getPath(), "PCM/1/1", log, log, log, null, null, printer,
                settings, null);
        TransactionData payment = PaymentFactory.createOperation(CpdOperation.CPD_Sale, false, TNumbersFactory.createNumber("16.61"),
                TNumbersFactory.ZERO, 1, 1, 1, "KASJER", null, "eService2", null, "", "", null);
        terminal.createHandler(ui).runTransaction(payment);

        assertTrue(payment.isSuccessful(), payment.getErrorMessage());
        assertEquals("eService2 16.61", payment.getTerminalId() + " " + payment.getAmount().toStringFormatted("0.00"));
        assertEquals(2, slips.size());
        assertEquals("1661 ES000001", slips.get(0).getAmountInCents() + " " + slips.get(0).getTerminalId());
    }

    @Test
    void terminalStatusShowsTheDescriptionOfItsOwnState() {
        assertEquals("Sprawdzanie podpisu klienta",
                new StatusPacket(Arrays.asList("T1", "I1", "120", "", "")).getStateDescription());
        assertEquals("Drukowanie potwierdzenia (odmowa lub błąd)",
                new StatusPacket(Arrays.asList("T1", "I1", "150", "", "")).getStateDescription());
    }
}
