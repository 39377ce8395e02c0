/*
 * Fills a receipt through setters for the header operator, an amount with its currency, a note, a
 * payment form and a comment, and gives access to the backing record.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptEditor {
	FieldAccessor getRecord();
    void setHeader(Operator2 header);
    void setAmountWithType(INumber value, Currency4 type);
    void setNote(String note);
	void setPayer(PaymentForm3 payer);
	void setComment(String comment);
}
