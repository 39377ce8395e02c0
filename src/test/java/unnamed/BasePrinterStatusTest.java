package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The status line of a printer with six counters, as readStatus reads it: the six totals fill the
 * first six total slots, and the cash balance that follows them is not taken as a seventh total.
 */
class BasePrinterStatusTest {

    @Test
    void sixTotalsAreReadAndTheCashBalanceIsNotATotal() throws Exception {
        SectionParams settings = (SectionParams) Proxy.newProxyInstance(SectionParams.class.getClassLoader(),
                new Class[] { SectionParams.class }, (p, m, a) -> a[a.length - 1]);
        String response = "P1#X0;0;0;0;40;0;0;0/0/23/8/5/0/0/100/15/10.00/20.00/30.00/40.00/50.00/60.00/999.99/HDR/";
        BasePrinter printer = new BasePrinter(settings, settings, null, null) {
            @Override
            protected void writeLine(String message) {
            }

            @Override
            protected String readResponse() {
                return response;
            }
        };

        printer.readStatus();

        assertEquals("10.00 20.00 30.00 40.00 50.00 60.00 0.00", printer.status.vatValues[0].toStringFormatted("0.00") + " "
                + printer.status.vatValues[1].toStringFormatted("0.00") + " " + printer.status.vatValues[2].toStringFormatted("0.00") + " "
                + printer.status.vatValues[3].toStringFormatted("0.00") + " " + printer.status.vatValues[4].toStringFormatted("0.00") + " "
                + printer.status.vatValues[5].toStringFormatted("0.00") + " " + printer.status.vatValues[6].toStringFormatted("0.00"));
        assertEquals("999.99", printer.status.cashBalance.toStringFormatted("0.00"));
    }
}
