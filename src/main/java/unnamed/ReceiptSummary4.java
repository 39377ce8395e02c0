/*
 * A write-only holder for a receipt's amount, number, discount and total, fixed to one
 * ReceiptRecord3 at construction.
 */
package unnamed;

import java.math.BigDecimal;

class ReceiptSummary4 {

	private BigDecimal amount;
	private String receiptNumber;
	private BigDecimal discount;
	private BigDecimal total;
	/**
	 * The owning record; it is final, so it cannot be swapped after construction.
	 */
	final ReceiptRecord3 record;

	ReceiptSummary4(final ReceiptRecord3 record) {
		this.record = record;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setReceiptNumber(final String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public void setDiscount(final BigDecimal discount) {
		this.discount = discount;
	}

	public void setTotal(final BigDecimal total) {
		this.total = total;
	}
}
