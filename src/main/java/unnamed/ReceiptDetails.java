/*
 * A mutable holder for one receipt's cashier id, receipt number and money amounts, tied at
 * construction to the ReceiptRecord3 it describes. It has only setters, so the values can be
 * filled in but cannot be read back through this class.
 */
package unnamed;

import java.math.BigDecimal;

class ReceiptDetails {

	private Integer cashierId;
	private String receiptNumber;
	private BigDecimal amount;
	private BigDecimal discount;
	private BigDecimal markup;
	private BigDecimal total;
	final ReceiptRecord3 record;

	ReceiptDetails(final ReceiptRecord3 record) {
		this.record = record;
	}

	public void setCashierId(final Integer cashierId) {
		this.cashierId = cashierId;
	}

	public void setReceiptNumber(final String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public void setAmount(final BigDecimal amount) throws DataException {
		this.amount = amount;
	}

	public void setDiscount(final BigDecimal discount) {
		this.discount = discount;
	}

	public void setMarkup(final BigDecimal markup) {
		this.markup = markup;
	}

	public void setTotal(final BigDecimal total) {
		this.total = total;
	}
}
