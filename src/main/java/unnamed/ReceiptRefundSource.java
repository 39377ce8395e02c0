package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Zwrot towaru do paragonu: dokument zwrotu wraz z pozycjami zwracanymi z paragonu źródłowego,
 * jego numerem, datą, płatnością i rodzajem zwrotu.
 */
public interface ReceiptRefundSource extends ReceiptBase {

	public String getDocNumber() throws EReceiptDataException, SaleException;

	public CalendarDate getDate();

	public int getItemCount();

	public void removeItem(int idx) throws EReceiptDataException;

	public int getLineCount() throws EReceiptDataException;

	public RefundItemSource getLine(int idx);

	public PaymentFormType getPaymentType() throws EReceiptDataException;

	public SaleTotals[] getOriginalPayments() throws ReceiptEditingException;

	/** One payment of the refund's total in the chosen payment form (none without one). */
	public SaleTotals[] getPaymentsWithDeposit() throws ReceiptEditingException, DataException;

	public Receipt5 getSourceDocument();

	/** Item of the refunded receipt at the given position. */
	public default ReceiptItem5 getItemAt(int idx) throws EReceiptDataException {
		try {
			return getSourceDocument().getItemAt(idx);
		}
		catch (ReceiptException2 e) {
			throw new EReceiptDataException(e.getMessage(), e);
		}
	}

	/** Refunds the quantity of the refunded receipt's item at the raw source position. */
	public void refundItem(int idx, INumber quantity) throws EReceiptDataException;

	/**
	 * Adds a refund line for the refunded receipt's item at the source position (code is that
	 * item's code); the line starts with no quantity, which its setPrice sets later.
	 */
	public default void addItem(int idx, String code) throws EReceiptDataException {
		refundItem(idx, TNumbersFactory.ZERO);
	}

	/** Starts the refund over with no refunded lines. */
	public void prepare();

	/** Nothing marks a refund, so it is never marked. */
	public default boolean isMarked() {
		return false;
	}

	/** No date is stored as the receipt's description, so there is none. */
	public default CalendarDate getReceiptDescription() {
		return null;
	}

	/** Header of the refund: the refunded receipt, with its customer and tax payer. */
	public default Receipt5 getHeader() {
		return getSourceDocument();
	}

	public void setPaymentForm(PaymentForm3 form);

	public String getCustomerCardCode() throws EReceiptDataException;

	public PaymentInfo getPaymentInfo();

	/** Invoice of the refunded receipt: the one set here, else the receipt's own. */
	public PaymentInfo getFormatInfo();

	public void setFormatInfo(PaymentInfo info);

	/** The refunded receipt came from an external system. */
	public boolean isExternal();

	public void setDescription(String s);

	public RefundKind getRefundKind();

	public void setRefundKind(RefundKind kind);

	public RefundVatSummary getItem(int idx) throws EReceiptDataException;

	public INumber getTotalGross();

	public INumber getTotalVat();

	public INumber getTotalDiscount();

	public INumber getValueDiscount();

	/** Total of the refunded (base) receipt. */
	public default INumber getBaseTotalAmount() {
		return getSourceDocument().getGrossAmount();
	}

	/** Total of the base receipt after this correction: the base total plus the refund's negative total. */
	public default INumber getTotalAmount() {
		return getBaseTotalAmount().add(getTotalGross());
	}

	/**
	 * The refund is of a receipt with the buyer's NIP up to 450 zł (saved as ParagonZNIPdo450zl),
	 * which prints as a simplified invoice correction.
	 */
	public boolean isZnipRequired();

	/** Unique number of the cash register that printed the refunded receipt. */
	public String getCashRegisterNumber();

	/** POS number the refund was issued on (its PosNumber field). */
	public String getPosLabel();

	public INumber getRoundingDiff();

	public VatRateAmounts[] getVatRates();

	public String getDescription();

	public String getOriginalNumber();

	public Value2 getOriginalReceiptId();

	public int getReceiptType() throws EReceiptDataException;

	/**
	 * Fiscal number the printer gave the refunded (base) receipt, else the number of its print on
	 * an external printer; empty when neither is known.
	 */
	public default String getBaseReceiptFiscalNumber() {
		Receipt5 base = getSourceDocument();
		Integer number = base == null ? null : base.getFiscalNumber();
		if (number == null && base != null && base.getFiscalHeader() != null)
			number = base.getFiscalHeader().getNumber();
		return number == null ? "" : number.toString();
	}

	/** POS number of the refunded receipt; -1 without one. */
	public int getPosId() throws EReceiptDataException;

	public INumber getFullAmount();

	public INumber getGrossValue();

	public void setAmount(INumber value);

	public String getTaxId();

	public String getCustomerNumber();

	public void setIssuerName(String name);

	public void setReceiverName(String name);

	public void setLoyaltyCard(Value2 card);

	public Value2 getCardNumber() throws ReceiptException2;

	/** Ids of the refund's subtotal and total tax records; no refund holds them. */
	public default Value2 getSubtotal() throws ReceiptException2 {
		return null;
	}

	public default Value2 getTotalTax() throws ReceiptException2 {
		return null;
	}

	/** Sets the refund's document id, which getCode reads back. */
	public void setCode(Value2 code);

	/** Id of the operator who issues the refund (its owner). */
	public default int getOperatorId() throws EReceiptDataException {
		try {
			return UdrIdFactoryProvider.create().getIntValue(getOwner().getOperatorId());
		}
		catch (DataException e) {
			throw new EReceiptDataException(e.getMessage(), e);
		}
	}

	/** The refunded receipt was a fiscal gift issue (IsfiscalPresent). */
	public default boolean isGiftReceipt() {
		return getSourceDocument().isFiscalized();
	}

	/** Change of the refund's payments, summed over its currencies. */
	public default INumber getChange() {
		INumber change = TNumbersFactory.ZERO;
		try {
			SaleTotals[] totals = getComponents();
			for (int i = 0; i < totals.length; i++) {
				change = change.add(totals[i].getChange());
			}
		}
		catch (ReceiptEditingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return change;
	}

	/** Amount paid on the refund: a receipt's net total, which ReceiptPayments pays in as its cash. */
	public default INumber getPaidAmount() {
		return getNetTotal();
	}

	/** Loyalty points of the refunded receipt. */
	public default INumber getPoints() {
		return getSourceDocument().getSubtotal();
	}

	/**
	 * The refund's cashier as the printout names it (RefundPrintData's cashier name): getValue
	 * gives the owner operator's first and last name, empty when the refund has no owner.
	 */
	public default CallbackData getAmount() {
		Operator2 owner = getOwner();
		String name = owner == null ? "" : owner.getFirstName() + " " + owner.getLastName();
		return () -> name;
	}
}
