package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Transaction data extended with the device result, its error details and its amounts.
 */
public interface ExtendedTransactionInfo extends TransactionInfo2 {

    /**
     * Tells whether a bill or an error was accepted or cancelled.
     */
    ErrorAction getAction();

    int getErrorCode();

    String getMessage();

    GregorianCalendar getTimestamp();

    String getSerial();

    String getAuthCode();

    String getSlipNumber();

    String getCardType();

    INumber getAmount();

    INumber getFee();

    INumber getInterest();

    INumber getTotal();

    int getItemCount();

    int getLineCount();

    /*
     * Counts printed on the prepaid slip: no bill operation holds them, so each answers zero.
     */

    default int getTotalCount() {
        return 0;
    }

    default int getAcceptedCount() {
        return 0;
    }

    /*
     * Prepaid value, payment and footer note printed on the slip: no bill operation holds them
     * either, so the amounts answer zero and the note is empty.
     */

    default INumber getPrepaidValue() {
        return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
    }

    default INumber getPayment() {
        return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
    }

    default String getFooterNote() {
        return "";
    }
}
