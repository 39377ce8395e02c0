/*
 * A serializable set of receipt and loyalty-card parameters: receipt and card numbers, POS and
 * receipt ids, amounts, rate, value, product list, kind, and paid and change amounts. Values are
 * set one at a time through setters. Only the receipt number, discount amount and paid amount can
 * be read back.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;

class ReceiptParams implements Serializable {

	private String receiptNumber;
	private String cardNumber;
	private Integer posId;
	private Integer receiptId;
	private BigDecimal amount;
	private BigDecimal discountAmount;
	private BigDecimal rate;
	private BigDecimal value;
	private BigDecimal markupAmount;
	private String productList;
	/**
	 * A primitive, so it reads 0 until setKind is called, unlike the BigDecimal fields, which
	 * start as null.
	 */
	private int kind;
	private BigDecimal paidAmount;
	private BigDecimal changeAmount;
	/**
	 * Final and set only in the constructor, so a params object stays tied to one record.
	 */
	final ReceiptRecord3 record;

	ReceiptParams(final ReceiptRecord3 record) {
		this.record = record;
	}

	public String getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(final String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setPosId(final Integer posId) {
		this.posId = posId;
	}

	public void setReceiptId(final Integer receiptId) {
		this.receiptId = receiptId;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(final BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setRate(final BigDecimal rate) {
		this.rate = rate;
	}

	public void setValue(final BigDecimal value) {
		this.value = value;
	}

	public void setMarkupAmount(final BigDecimal markupAmount) {
		this.markupAmount = markupAmount;
	}

	public void setProductList(final String productList) {
		this.productList = productList;
	}

	public void setKind(final int kind) {
		this.kind = kind;
	}

	public BigDecimal getPaidAmount() throws RuleException2 {
		return paidAmount;
	}

	public void setPaidAmount(final BigDecimal paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setChangeAmount(final BigDecimal changeAmount) {
		this.changeAmount = changeAmount;
	}
}
