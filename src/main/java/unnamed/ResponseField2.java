/*
 * Holds one field of a printer response exactly as received, prefix included, and converts it on
 * request. Each accessor takes the prefix the caller matched, as ResponseFrame.findField does,
 * drops that many leading characters and converts the rest. Malformed numbers or dates become a
 * ReceiptHandledException with a localized message.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pole odpowiedzi odebrane z drukarki 
 *
 * @see unnamed.ResponseFrame
 *
 */

public class ResponseField2 {
    /**
     * Drukarka, od której pochodzi pole.
     */
    final PosnetComboFiscalPrinter printer;
    
    /**
     * wartość pola jako String
     */
    protected final String value;

    /**
     * @param value wartość pola razem z prefiksem
     */
    protected ResponseField2(final PosnetComboFiscalPrinter printer, final String value) {
        this.printer = printer;
        this.value = value;
    }

    protected String stripPrefix(final String prefix) {
        // Only the prefix's length is used, not its text; a prefix longer than the value makes
        // substring throw StringIndexOutOfBoundsException.
        return this.value.substring(prefix.length());
    }

    protected INumber asNumber(final String prefix) throws ReceiptHandledException {
        try {
            return TNumbersFactory.createNumber(stripPrefix(prefix));
        } catch (NumberFormatException e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_wartosc_parametru_odebranego_z_drukarki"), e);
        }
    }

    protected CalendarDate asDate(final String prefix) throws ReceiptHandledException {
        try {
            // Expects year-month-day and hour:minute separated by a semicolon, with no seconds.
            final SimpleDateFormat formatted = new SimpleDateFormat("yyyy-MM-dd;HH:mm");
            final Date date = formatted.parse(stripPrefix(prefix));
            return DateFactory.fromDate(date);
        } catch (ParseException e) {
            throw new ReceiptHandledException(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_wartosc_parametru_odebranego_z_drukarki"), e);
        }
    }

    protected boolean asBoolean(final String prefix) {
        // Only an exact "T" is true; "t", "1" or an empty remainder all give false.
        if (stripPrefix(prefix).equals("T")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
