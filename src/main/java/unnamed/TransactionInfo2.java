/*
 * Identifies one transaction by company, number, receipt, people and terminal, with its date given
 * both as a calendar and as text.
 */
package unnamed;

import java.util.GregorianCalendar;

public interface TransactionInfo2 {

    Company getCompany();

    int getNumber();

    GregorianCalendar getDate();

    String getDateText();

    String getReceiptNumber();

    String getCashier();

    String getOperator();

    String getTerminalId();
}
