/*
 * Builds a refund document against an earlier receipt, either as an empty refund started from that
 * receipt or by reloading a stored record, and writes it back out as a record. Refund lines are
 * kept in items2 as RefundPosition objects. refundItem, removeItem and clearItems change them, and
 * each of these then calls finish, which rebuilds the gross, net, VAT, discount and deposit totals
 * through the shared vatSummary calculator. sourceIndexes maps an exposed item index to a raw item
 * index of the source receipt, and most identity and date reads are passed straight through to
 * source. getRecord writes the totals as the last finish left them, so finish must run after any
 * change to lines or to valueDiscount.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The document type handed to the base class is always RECEIPT_REFUND, and getCut returns the same
 * constant while setCut ignores its argument.
 */
class ReceiptRefund extends BaseDocument implements ReceiptRefundSource {

	/**
	 * The receipt being refunded, set by both constructors. Several getters return a fallback when
	 * it is null, but isCorrection, getItem, refundItem, getItemDiscount and getRecord need it to
	 * be non-null.
	 */
	Receipt5 source;

	/**
	 * Document date, filled by setRate and, on reload, from DateTime. getDate does not read it; it
	 * returns the source receipt's date instead.
	 */
	private CalendarDate date;

	/**
	 * Document number behind getName and setName; on reload it comes from DocNumber.
	 */
	private String number;

	/**
	 * Position index behind getIndex and setIndex; neither constructor sets it, so it starts at 0.
	 */
	private int posNumber;

	private String description = "";

	private String additionalText2 = "";

	/**
	 * Written to the record as ReclamationId only when it is non-null and its isNull() is false.
	 */
	private Value2 reclamationId = null;

	/**
	 * Currency payment components. They are filled from CurrencyInfo on reload or through
	 * addComponent and setComponents. getComponents returns them only while paymentForm is null.
	 */
	private ArrayList payments = new ArrayList();

	/**
	 * Refund lines, each a RefundPosition, in the order they were added. getLine, removeItem and
	 * getItemDiscount index into this list, not into the source receipt.
	 */
	ArrayList items2 = new ArrayList();

	/**
	 * Per-rate gross and net sums. finish clears it and refills it from the lines on every call;
	 * getVatRates and the VatRateInfo table read it afterwards.
	 */
	private VatRateCalculator vatSummary = VatRateFactory.createRoundingCalculator();

	private INumber totalGross;

	private INumber totalNet;

	private INumber totalVat;

	/**
	 * Filled by finish as the sum of each line's negated price times its quantity.
	 */
	private INumber grossAmount;

	private INumber depositSold;

	/**
	 * Rebuilt by finish from the net amount times the quantity of each line whose product
	 * isWeighed; written as DepositReturned.
	 */
	private INumber depositReturned;

	/**
	 * On reload this takes PosNumber when present, otherwise the source POS id for an external
	 * source, and otherwise stays empty.
	 */
	private String posLabel = "";

	/**
	 * First constructor: one slot per raw source item holding its value, or ZERO when the value is
	 * null. Reload: one ZERO slot per DocItems row.
	 */
	INumber itemValues[];

	/**
	 * One refunded-points amount per record of the valueList given to the first constructor, ZERO
	 * when the record has no such field. getItemDiscount subtracts all of them on a full return.
	 */
	INumber[] currencyValues;

	/**
	 * Maps the index used by getItem to a raw source item index. In the first constructor it lists
	 * non-deleted items. On reload it has one slot per DocItems row, filled by product matching.
	 */
	Integer[] sourceIndexes;

	/**
	 * When set, getComponents and getPaymentsWithDeposit ignore payments and build a single
	 * payment of the whole refund gross in this form.
	 */
	PaymentForm3 paymentForm;

	/**
	 * Document-level value discount. finish passes it to vatSummary.addAmounts and does not reset
	 * it. It is set by setAmount, or by ValueDiscount on reload.
	 */
	private INumber valueDiscount = TNumbersFactory.ZERO;

	/**
	 * Recomputed by finish as the sum of line discount totals plus the drop in VAT-summary gross
	 * caused by valueDiscount. A value read from TotalDiscount on reload is replaced when the
	 * constructor's closing finish runs.
	 */
	private INumber totalDiscount = TNumbersFactory.ZERO;

	/**
	 * Code 1 is DISCOUNT_IN_PRICE, 2 is DISCOUNT_IN_VALUE_1 and 3 is DISCOUNT_IN_VALUE_2, both
	 * when loading and in getRecord; the default matches code 2.
	 */
	private DiscountType3 discountRoundup = DiscountType3.DISCOUNT_IN_VALUE_1;

	private String customerCardCode = null;

	private String customerCode = null;

	/**
	 * When null, getFormatInfo falls back to the source receipt's invoice.
	 */
	private PaymentInfo formatInfo = null;

	/**
	 * Written as NrUnikatowyKasy only when it is non-null and non-empty.
	 */
	private String cashRegisterNumber = "";

	/**
	 * Stored in records as the integer given by ReceiptRefundFactory.toCode and read back with
	 * fromCode.
	 */
	private RefundKind extType = RefundKind.izwZwrotTowaru;
	private String issuerName = null;
	private String receiverName = null;
	/**
	 * Returned by getCardNumber; only setLoyaltyCard changes it.
	 */
	private Value2 loyaltyCard = null;

	/**
	 * Starts a refund with no lines for src. valueList supplies the refunded-points amounts, and
	 * op becomes the owner.
	 */
	ReceiptRefund(Receipt5 src, ValueList3 valueList, Operator2 op) throws DataException, SaleException {
		super(DocumentType7.RECEIPT_REFUND);
		source = src;

		// Collects the raw indexes of non-deleted source items. An item that throws while being
		// read is printed and left out.
		ArrayList nrs = new ArrayList();
		for (int i = 0; i < src.itemCount(); i++) {
			try {
				if (!src.getItem(i).isDeleted()) {
					nrs.add(new Integer(i));
				}
			}
			catch (ReceiptException2 e) {
				e.printStackTrace();
			}
		}

		// Both codes share one try, so if reading the card code throws, the customer code stays
		// null as well.
		try {
			customerCardCode = source.getCustomerCardCode();
			customerCode = source.getCustomerCode();
		}
		catch (ReceiptException2 e) {
		}

		// toArray fills the presized array, so the length equals the count of non-deleted items.
		// With source items 0 to 3 and item 1 deleted, this gives {0, 2, 3}, and getItem(1) then
		// reads source item 2.
		sourceIndexes = new Integer[nrs.size()];
		sourceIndexes = (Integer[])nrs.toArray(sourceIndexes);
		// Sized by the raw item count, including deleted items, unlike sourceIndexes.
		itemValues = new INumber[src.itemCount()];
		currencyValues = new INumber[valueList.size()];

		int i = 0;

		// Any failure here is rethrown as DataException with its cause, whereas the index loop
		// above only prints.
		try {
			while (i < src.itemCount()) {
				ReceiptItem5 item = src.getItem(i);
				itemValues[i] = TNumbersFactory.ZERO;
				if (item.getValue() != null) {
					itemValues[i] = item.getValue();
				}
				i++;
			}
		}
		catch (Throwable e) {
			throw new DataException(e.getMessage(), e);
		}

		// Each valueList item is cast to FieldAccessor. A record without fiscalpointsrefunded
		// contributes ZERO, so getItemDiscount subtracts nothing for it.
		for (i = 0; i < valueList.size(); i++) {
			FieldAccessor record = (FieldAccessor)valueList.getItem(i);
			if (record.hasField("fiscalpointsrefunded"))
				currencyValues[i] = TNumbersFactory.createNumber(record.getBigDecimal("fiscalpointsrefunded"));
			else
				currencyValues[i] = TNumbersFactory.ZERO;
		}

		totalGross = TNumbersFactory.ZERO;
		totalNet = TNumbersFactory.ZERO;
		totalVat = TNumbersFactory.ZERO;
		grossAmount = TNumbersFactory.ZERO;

		depositSold = TNumbersFactory.ZERO;
		depositReturned = TNumbersFactory.ZERO;

		// The cash register number is copied from the source and later written by getRecord if it
		// is non-empty.
		cashRegisterNumber = src.getCashRegisterNumber();

		setOwner(op);

		// items2 is still empty here, so finish computes totals from valueDiscount alone.
		finish();
	}

	/**
	 * Rebuilds a stored refund from record against src. DataException and ReceiptException2 raised
	 * while reading are printed and swallowed. Reading stops at the first such error, yet the
	 * object is still built and finish runs on the lines already added.
	 */
	ReceiptRefund(FieldAccessor record, Receipt5 src, Operator2 op) throws ConfigException2, MessageException, SaleException {
		super(DocumentType7.RECEIPT_REFUND);
		source = src;
		setOwner(op);

		try {
			// DocId is optional; without it the base document keeps whatever id it had.
			if (record.hasField("DocId"))
				setDocId(record.getValue("DocId"));

			if (record.hasField("PosNumber"))
				posLabel = record.getString("PosNumber");
			else if (src.isExternal())
				posLabel = String.valueOf(src.getPosId());

			if (record.hasField("CustomerCardCode"))
				customerCardCode = record.getString("CustomerCardCode");

			if (record.hasField("CustomerCode"))
				customerCode = record.getString("CustomerCode");

			// The invoice reference goes into the inherited primaryAux, built from its compact
			// date, number and doc id.
			if (record.hasField("InvoiceInfo")) {
				FieldAccessor invoice = record.getStruct("InvoiceInfo");
				CalendarDate invoiceDate = DateFactory.fromCompact(invoice.getDate("DateTime"));
				String invoiceNumber = invoice.getString("DocNumber");
				Value2 invoiceDocId = invoice.getValue("DocId");
				primaryAux = new PaymentEntry(invoiceDate, invoiceNumber, invoiceDocId);
			}

			// Each CurrencyInfo row becomes a CurrencyPayment in payments, in row order.
			if (record.hasField("CurrencyInfo")) {
				ValueList3 currencies = record.getTable("CurrencyInfo");
				for (int i = 0; i < currencies.size(); i++) {
					CurrencyPayment payment = new CurrencyPayment((FieldAccessor)currencies.getItem(i));
					payments.add(payment);
				}
			}

			// ExtType, DocNumber and DateTime are read without a hasField check, unlike most
			// fields here.
			extType = ReceiptRefundFactory.fromCode(record.getInteger("ExtType").intValue());

			setName(record.getString("DocNumber"));
			setRate(DateFactory.fromCompact(record.getDate("DateTime")));

			totalGross = TNumbersFactory.ZERO;
			grossAmount = TNumbersFactory.ZERO;
			// TotalBrutto, TotalNetto and TotalVat are read here, but the closing finish
			// recomputes all three from the rebuilt lines.
			if (record.hasField("TotalBrutto")) {
				totalGross = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
				grossAmount = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
			}

			// A missing or null Description leaves the empty default.
			if ((record.hasField("Description")) && (record.getString("Description") != null)) {
				description = record.getString("Description");
			}

			totalNet = TNumbersFactory.ZERO;
			if (record.hasField("TotalNetto"))
				totalNet = TNumbersFactory.createNumber(record.getBigDecimal("TotalNetto"));

			totalVat = TNumbersFactory.ZERO;
			if (record.hasField("TotalVat"))
				totalVat = TNumbersFactory.createNumber(record.getBigDecimal("TotalVat"));

			depositSold = TNumbersFactory.ZERO;
			depositReturned = TNumbersFactory.ZERO;

			// DocItems sets how many lines are rebuilt and sizes itemValues and sourceIndexes.
			ValueList3 items = record.getTable("DocItems");
			itemValues = new INumber[items.size()];

			if (record.hasField("TotalDiscount"))
				totalDiscount = TNumbersFactory.createNumber(record.getBigDecimal("TotalDiscount"));

			// Unlike the totals, ValueDiscount survives the closing finish, because finish takes
			// it as input.
			if ((record.hasField("ValueDiscount")) && (record.getBigDecimal("ValueDiscount") != null)) {
				valueDiscount = TNumbersFactory.createNumber(record.getBigDecimal("ValueDiscount"));
			}

			// Codes other than 1, 2 and 3 leave discountRoundup at its DISCOUNT_IN_VALUE_1
			// default.
			if (record.hasField("DiscountRoundupMethod")) {
				int i = 0;
				switch (record.getInteger("DiscountRoundupMethod")) {
				case 1:
					discountRoundup = DiscountType3.DISCOUNT_IN_PRICE;
					break;
				case 2:
					discountRoundup = DiscountType3.DISCOUNT_IN_VALUE_1;
					break;
				case 3:
					discountRoundup = DiscountType3.DISCOUNT_IN_VALUE_2;
					break;
				}
			}

			// Slots are filled by the matching loop further down; a row with no match leaves its
			// slot null.
			sourceIndexes = new Integer[items.size()];
			for (int i = 0; i < items.size(); i++) {
				itemValues[i] = TNumbersFactory.ZERO;

				// A fresh item is built per row with the row index and the source precision, then
				// filled field by field from the row.
				ReceiptItem6 item = new ReceiptItem6(i, source.getPrecision());

				INumber discountValue = TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("DiscountValue"));
				int dnum = ((FieldAccessor)items.getItem(i)).getInteger("DiscountType").intValue();

				DiscountMode discountType;

				// DiscountType 1 is RATE, 3 is MARKUP_RATE and 4 is MARKUP_VALUE; every other
				// code, including 0 and 2, becomes VALUE. getRecord writes NONE as 0, so a NONE
				// discount reads back as VALUE.
				if (dnum == 1)
					discountType = DiscountMode.RATE;
				else if (dnum == 3)
					discountType = DiscountMode.MARKUP_RATE;
				else if (dnum == 4)
					discountType = DiscountMode.MARKUP_VALUE;
				else
					discountType = DiscountMode.VALUE;

				// A ReceiptEditingWarning from setDiscount or setPrice is ignored and loading
				// continues with the next field.
				try {
					item.setDiscount(discountType, discountValue);
				}
				catch (ReceiptEditingWarning e) {
				}

				try {
					item.setPrice(TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("Price")));
				}
				catch (ReceiptEditingWarning e) {
				}

				// Only Storno equal to 1 marks the item as storno; any other value clears it.
				if (((FieldAccessor)items.getItem(i)).getInteger("Storno").intValue() == 1) {
					item.setStorno(true);
				}
				else
					item.setStorno(false);

				// The product is fetched by id through the session device. A ShiftException
				// becomes ReceiptException2, which the outer catch prints, so it ends the reading
				// of all later rows and of NrUnikatowyKasy.
				Value2 productId = ((FieldAccessor)items.getItem(i)).getValue("ProductId");
				try {
					FieldAccessor fgroup = ReceiptRefundFactory.getSession().getDevice().requireRecord(productId);
					// The row's Barcode is passed to setProduct when the field exists.
					if (((FieldAccessor)items.getItem(i)).hasField("Barcode")) {
						String barcode = ((FieldAccessor)items.getItem(i)).getString("Barcode");
						item.setProduct(ReceiptRefundFactory.createSaleEditor(fgroup), barcode);
					}
					else {
						item.setProduct(ReceiptRefundFactory.createSaleEditor(fgroup));
					}
				}
				catch (ShiftException e) {
					throw new ReceiptException2(SaleErrorCode.ERROR_ON_READING_FROM_DATABASE, e);
				}

				// VatRateTaxFree equal to 1 marks the rate as tax free; the rate is rebuilt from
				// VatRateId and VatRateValue.
				boolean bool = false;
				if (((FieldAccessor)items.getItem(i)).getInteger("VatRateTaxFree").intValue() == 1)
					bool = true;

				INumber vatrate = TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("VatRateValue"));
				item.setVat(VatRateFactory.createRate(((FieldAccessor)items.getItem(i)).getValue("VatRateId"), vatrate, bool));

				// Quantity, BasePrice and SellPrice are the same fields getRecord writes from line
				// quantity, net amount and sell price.
				item.setQuantity(TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("Quantity")));

				item.setNetAmount(TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("BasePrice")));

				item.setGrossAmount(TNumbersFactory.createNumber(((FieldAccessor)items.getItem(i)).getBigDecimal("SellPrice")));

				// Every item row reads row 0 of LoyaltyWebRules, so when the table is present all
				// rebuilt items get the same loyalty points price.
				String s = "LoyaltyWebRules";

				if (record.hasField("IsfiscalPresent") && record.getBoolean("IsfiscalPresent") && record.hasField(s)) {
					FieldAccessor rules = (FieldAccessor)record.getTable(s).getItem(0);
					try {
						item.setLoyaltyPointsPrice(TNumbersFactory.createNumber(rules.getBigDecimal("Discount")));
					}
					catch (ReceiptEditingWarning e) {
						e.printStackTrace();
					}
				}

				// b records whether ItemRelatedInfo was applied; ItemRelatedInfoExt is tried only
				// when it was not.
				boolean b = false;
				// The line quantity is taken after setQuantity, so the position starts with the
				// stored quantity.
				RefundPosition position = new RefundPosition(this, item, i, item.getQuantity());

				// ItemRelatedInfo is parsed back into a discount record with parseItemCode.
				// refundItem creates such a record with createItemCode for a local source.
				if (((FieldAccessor)items.getItem(i)).hasField("ItemRelatedInfo")) {
					String s1 = ((FieldAccessor)items.getItem(i)).getString("ItemRelatedInfo");
					if ((s1 != null) && (s1.length() > 0)) {
						RecordFactory rf = new RecordFactory();
						position.setDiscount(rf.parseItemCode(s1));
						b = true;
					}
				}

				// ItemRelatedInfoExt is parsed back into a tax record with parseTransactionRecord.
				// refundItem creates such a record for an external source.
				if ((!b) && (((FieldAccessor)items.getItem(i)).hasField("ItemRelatedInfoExt"))) {
					String s1 = ((FieldAccessor)items.getItem(i)).getString("ItemRelatedInfoExt");
					if ((s1 != null) && (s1.length() > 0)) {
						RecordFactory rf = new RecordFactory();
						position.setTax(rf.parseTransactionRecord(s1));
					}

				}

				// The line is added before matching, so items2 keeps DocItems order even when no
				// source item matches.
				items2.add(position);

				// Links the stored line to the first source item with the same product, at least
				// the same quantity and equal returnable and storno flags. If no item matches, the
				// slot stays null, and getItem on that index would fail.
				for (int j = 0; j < src.itemCount(); j++) {
					if ((src.getItem(j).getProduct().getCode().compareTo(productId) == 0) && (src.getItem(j).getQuantity().compareTo(item.getQuantity()) >= 0)
							&& (src.getItem(j).isRefund() == item.isRefund()) && (src.getItem(j).isDeleted() == item.isDeleted())) {
						// break keeps the first match. Two rows for the same product, each no
						// larger than the first fitting source item, both point at that same
						// source index.
						sourceIndexes[i] = new Integer(j);
						break;
					}
				}

			}

			// The cash register number is taken only when the field has a value; otherwise it
			// keeps its empty default.
			if (record.hasValue("NrUnikatowyKasy"))
				cashRegisterNumber = record.getString("NrUnikatowyKasy");
		}
		catch (DataException e) {
			e.printStackTrace();
		}
		catch (ReceiptException2 e) {
			e.printStackTrace();
		}

		// Recomputes every total from the rebuilt lines, overriding the stored totals read above.
		finish();
	}

	/**
	 * The line list is replaced and the totals are rebuilt for no lines before the base class
	 * clears its own items.
	 */
	public void clearItems() {
		items2 = new ArrayList();
		finish();
		super.clearItems();
	}

	/**
	 * Resets the refund to no lines through clearItems.
	 */
	public void prepare() {
		clearItems();
	}

	/**
	 * Returns the source receipt's customer card code, or "" without a source. The rethrown
	 * exception carries only the cause of the original error.
	 */
	public String getDocNumber() throws EReceiptDataException, SaleException {
		try {
			if (source == null)
				return "";

			return source.getCustomerCardCode();
		}
		catch (ReceiptException2 e) {
			throw new EReceiptDataException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Passes through the source print name; "" when there is no source.
	 */
	public String getPrintName() {
		if (source != null) {
			return source.getPrintName();
		}

		return "";
	}

	/**
	 * Returns the payment method of the largest positive entry across all of the source's currency
	 * totals. For entries cash 30, card 50 and voucher 50, card is returned. The result is null
	 * when there is no source or no entry above zero.
	 */
	public PaymentFormType getPaymentType() throws EReceiptDataException {
		PaymentFormType type = null;

		INumber compare = TNumbersFactory.ZERO;

		if (source == null)
			return null;

		try {
			SaleTotals[] totals = source.getSaleTotals();
			for (int i = 0, c = totals.length; i < c; i++) {
				SaleItemGroup[] sig = totals[i].getEntries();
				for (SaleItemGroup element : sig) {
					// Only a strictly greater value replaces the pick, so the first of equal
					// largest values wins.
					if (element.getValue().compareTo(compare) == 1) {
						type = element.getPaymentForm().getMethod();
						compare = element.getValue();
					}
				}
			}
		}
		catch (ReceiptEditingException e) {
			e.printStackTrace();
			throw new EReceiptDataException(e.getCustomMessage(), e);
		}
		return type;
	}

	/**
	 * Returns the source receipt's date, not the date field set by setRate.
	 */
	public CalendarDate getDate() {
		if (source == null)
			return null;

		return source.getDate();
	}

	/** The receipt this refund is built against. */
	public Receipt5 getSourceDocument() {
		return source;
	}

	/**
	 * Passes through the source's correction flag; getRecord uses it to decide on the
	 * LoyaltyWebRules table.
	 */
	public boolean isCorrection() {
		return source.isCorrection();
	}

	/**
	 * Returns the source base amount, or ZERO without a source.
	 */
	public INumber getFullAmount() {
		if (source == null) {
			return TNumbersFactory.ZERO;
		}
		return source.getBaseAmount();
	}

	/**
	 * Source gross plus source discount total; with gross 90 and discount 10 the result is 100.
	 * Returns null without a source.
	 */
	public INumber getGrossValue() {
		if (source == null)
			return null;

		return source.getGrossTotal().add(source.getDiscountTotal());
	}

	/**
	 * Returns the source receipt number, or -1 without a source.
	 */
	public int getReceiptType() throws EReceiptDataException {
		try {
			if (source == null)
				return -1;
			return source.getReceiptNumber();
		}
		catch (ReceiptException2 e) {
			throw new EReceiptDataException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Any Throwable from the source is wrapped, carrying only its cause; -1 without a source.
	 */
	public int getPosId() throws EReceiptDataException {
		try {
			if (source == null)
				return -1;
			return source.getPosId();
		}
		catch (Throwable e) {
			throw new EReceiptDataException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Returns the source paid total unchanged.
	 */
	public INumber getRoundingDiff() {
		return source.getPaidTotal();
	}

	/**
	 * idx runs over sourceIndexes, not items2. The wrapper gets the mapped raw source item and the
	 * exposed index idx.
	 */
	public DocumentLineItem2 getItem(int idx) throws EReceiptDataException {
		try {
			return new DocumentLineItem2(this, source.getItem(sourceIndexes[idx].intValue()), idx);
		}
		catch (ReceiptException2 e) {
			throw new EReceiptDataException(e.getMessage(), e);
		}
	}

	/** Number of source items getItem exposes (storno items left out). */
	public int getItemCount() {
		return sourceIndexes.length;
	}

	/**
	 * idx runs over items2, in the order in which lines were added.
	 */
	public RefundItemSource getLine(int idx) {
		return (RefundItemSource)items2.get(idx);
	}

	public int getLineCount() {
		return items2.size();
	}

	/**
	 * Returns the source receipt's own sale totals, untouched by this refund.
	 */
	public SaleTotals[] getOriginalPayments() throws ReceiptEditingException {
		return source.getSaleTotals();
	}

	/**
	 * Without a payment form this returns an empty array, whereas getComponents returns the stored
	 * payments. With one, it builds the same single payment as getComponents.
	 */
	public SaleTotals[] getPaymentsWithDeposit() throws ReceiptEditingException {
		if (paymentForm == null) {
			return new SaleTotals[0];
		}
		CurrencyPayment[] ret = new CurrencyPayment[1];

		if (source.getSaleTotals().length > 0) {
			ret[0] = new CurrencyPayment(source.getSaleTotals()[0].getCurrency(), source.getSaleTotals()[0].getRate());

		}
		// The loop does not break, so when several source totals use the default currency, the
		// last one wins over total 0.
		for (int i = 0; i < source.getSaleTotals().length; i++)
			if (source.getSaleTotals()[i].getCurrency().isDefault()) {
				ret[0] = new CurrencyPayment(source.getSaleTotals()[i].getCurrency(), source.getSaleTotals()[i].getRate());

			}
		// After finish totalGross is negative for a refund, so negating it gives a positive
		// payment: a gross of -12.50 pays 12.50.
		INumber value = getTotalGross().negate();

		if (ret[0].getCurrency().isDefault()) {
			ret[0].addPayment(paymentForm, "", value);
		}
		else {

			// For a foreign currency the payment is added in base value, and its first entry's
			// amount is then set to the converted value; a failure there is printed and ignored.
			INumber foreignValue = ret[0].getCurrency().fromBaseAmount(value);
			ret[0].addPayment(paymentForm, "", value);
			try {
				ret[0].getPayments()[0].setAmount(foreignValue);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Gross, net and VAT totals as the last finish left them; for a refund they are negated sums.
	 */
	public INumber getTotalGross() {
		return totalGross;
	}

	public INumber getTotalNet() {
		return totalNet;
	}

	public INumber getTotalVat() {
		return totalVat;
	}

	/**
	 * The array is sized by the entry count. An entry whose read throws VatRateException leaves a
	 * null slot.
	 */
	public VatRateAmounts[] getVatRates() {
		VatRateAmounts[] ret = new VatRateAmounts[vatSummary.getCount()];
		for (int i = 0; i < vatSummary.getCount(); i++) {
			try {
				ret[i] = vatSummary.getEntry(i);
			}
			catch (VatRateException e) {
			}
		}
		return ret;
	}

	/**
	 * idx is a raw source item index. An existing line for that item gets the quantity added to
	 * it, otherwise a new line is created. The limit check compares exact quantities, so a bought
	 * quantity of 2.5 rejects a total of 2.9.
	 */
	public void refundItem(int idx, INumber quantity) throws EReceiptDataException {
		int posIdx = -1;

		// There is no break, so if several lines share the base index, the last one is updated.
		for (int i = 0; i < items2.size(); i++) {
			if (((RefundPosition)items2.get(i)).getBaseItemIndex() == idx) {
				posIdx = i;
			}
		}

		if (posIdx == -1) {
			RefundPosition position;
			try {
				// A new line may not exceed the bought quantity: buying 2 and asking for 3 throws,
				// and nothing is added.
				if (source.getItem(idx).getQuantity().compareTo(quantity) < 0)
					throw new EReceiptDataException(Messages.getBundle().getString("TReceiptRefund.Ilosc_towaru_do_zwrotu_jest_wieksza_niz_ilosc_zakupiona"));

				// The line stores the raw source index, which the loop above matches on later
				// calls.
				position = new RefundPosition(this, source.getItem(idx), idx, quantity);

				// A local source gets a discount record with its doc id and receipt item id. An external
				// source gets a tax record with the POS id, external id and the item's external id instead.
				if (!source.isExternal()) {
					RecordFactory rf = new RecordFactory();
					position.setDiscount(rf.createItemCode(source.getDocId(), source.getItem(idx).getReceiptItemId(), source.getOriginalNumber(), source.getDate(), source.getPrintLimit()));
				}
				else {
					position.setTax(new RecordFactory().createTransactionRecord(source.getReceiptNumber(), source.getPosId(), source.getOriginalNumber(), source.getDate(), source.getPrintLimit(),
							source.getExternalId(), source.getItem(idx).getExternalId()));
				}

				items2.add(position);
			}
			catch (ReceiptException2 e) {
				throw new EReceiptDataException(e.getMessage(), e);
			}
			// finish runs only after the line was added; a thrown limit error leaves items2 and
			// the totals unchanged.
			finish();
		}
		else {
			INumber tmpQuantity = ((RefundPosition)items2.get(posIdx)).getQuantity();

			try {
				// The running total is checked: a line at 1 with 1.5 more and 2 bought gives 2.5,
				// which throws and leaves the line at 1.
				if (source.getItem(idx).getQuantity().compareTo(tmpQuantity.add(quantity)) < 0)
					throw new EReceiptDataException(Messages.getBundle().getString("TReceiptRefund.Ilosc_towaru_do_zwrotu_jest_wieksza_niz_ilosc_zakupiona"));

				((RefundPosition)items2.get(posIdx)).setQuantity(tmpQuantity.add(quantity));
			}
			catch (ReceiptException2 e) {
				throw new EReceiptDataException(e.getMessage(), e);
			}
			finish();
		}
	}

	/**
	 * A component replaces any stored one with the same currency id and is appended at the end.
	 * Adding EUR to [PLN, EUR] gives [PLN, new EUR]. Exceptions during the scan are ignored, and
	 * the component is still added.
	 */
	public void addComponent(SaleTotals component) {
		try {
			for (int i = 0; i < payments.size(); i++) {
				if (((SaleTotals)payments.get(i)).getCurrency().getId().compareTo(component.getCurrency().getId()) == 0) {
					payments.remove(i);
				}
			}
		}
		catch (Exception e) {
		}

		payments.add(component);
	}

	/**
	 * True only when the print note is non-empty and checkInvoiceLimit returns false for the
	 * source gross total.
	 */
	public boolean isZnipRequired() {
		return ((getPrintNote() != null) && (getPrintNote().length() > 0)
				&& (!MainApplication.checkInvoiceLimit(source.getGrossTotal(), "", null, false)));
	}

	/**
	 * Builds a FieldStruct from the current state and hands it to the base class's toRecord.
	 * Totals come from the last finish, so it must have run since the last change to lines or to
	 * valueDiscount.
	 */
	public FieldAccessor getRecord() {
		FieldStruct out = new FieldStruct();

		// An external source is written with its external id and its full record, and a local one
		// only by its doc id.
		out.setBoolean("OrgReceiptIsExternal", Boolean.valueOf(source.isExternal()));
		if (source.isExternal()) {

			out.setString("OrgReceiptExternalId", source.getExternalId());

			out.setStruct("OrgReceipt", source.getRecord());
		}
		else {
			out.setIdentifier("OriginalReceiptId", source.getDocId());
		}

		if ((getReclamationId() != null) && (!getReclamationId().isNull())) {
			out.setIdentifier("ReclamationId", getReclamationId());
		}

		out.setString("AdditionalText", getDescription());

		if ((cashRegisterNumber != null) && (cashRegisterNumber.length() > 0)) {
			out.setString("NrUnikatowyKasy", cashRegisterNumber);
		}

		// Both discounts as the last finish left them; totalDiscount includes the part caused by
		// valueDiscount.
		out.setBigDecimal("TotalDiscount", totalDiscount.asBigDecimal());
		out.setBigDecimal("ValueDiscount", valueDiscount.asBigDecimal());

		out.setBigDecimal("TotalBrutto", getTotalGross().asBigDecimal());
		out.setBigDecimal("TotalNetto", getTotalNet().asBigDecimal());
		out.setBigDecimal("TotalVat", getTotalVat().asBigDecimal());

		out.setBigDecimal("DepositSold", depositSold.asBigDecimal());
		out.setBigDecimal("DepositReturned", depositReturned.asBigDecimal());

		// TotalToPay equals TotalBrutto, and TotalPrepaid and TotalBill are always zero.
		out.setBigDecimal("TotalToPay", getTotalGross().asBigDecimal());
		out.setBigDecimal("TotalPrepaid", TNumbersFactory.ZERO.asBigDecimal());
		out.setBigDecimal("TotalBill", TNumbersFactory.ZERO.asBigDecimal());

		// The flag is written only when true; otherwise the field is left out.
		if (isZnipRequired())
			out.setBoolean("ParagonZNIPdo450zl", Boolean.valueOf(true));

		if ((customerCardCode != null) && (customerCardCode.length() > 0))
			out.setString("CustomerCardCode", customerCardCode);

		if ((customerCode != null) && (customerCode.length() > 0))
			out.setString("CustomerCode", customerCode);

		out.setInteger("ExtType", Integer.valueOf(ReceiptRefundFactory.toCode(extType)));

		int nDiscountRoundup = 0;
		// Loyalty rules are written only for a correction with exactly one refund line and exactly
		// one loyalty rule, because getItemDiscount reads index 0 of both.
		if ((isCorrection()) && (items2.size() == 1) && (source.getItemsList() != null) && (source.getItemsList().size() == 1)) {
			// The rule id is read from getDate of the first points document, and the account id is
			// its getCreated converted to an int and then to a string.
			Value2 ruleid = ((PointsDocument)source.getItemsList().get(0)).getDate();
			StructValue dl = new StructValue(DataType4.STRUCT);
			FieldStruct fs = new FieldStruct();
			try {
				// A failure in getItemDiscount or while building the struct is printed, and the
				// whole LoyaltyWebRules table is left out.
				fs.setBigDecimal("DiscountedValue", getItemDiscount().asBigDecimal());
				fs.setIdentifier("RuleId", ruleid);
				fs.setTable("ReceiptItemRuleTbl", new StructValue(DataType4.STRUCT));
				fs.setTable("ReceiptPointsParam", new StructValue(DataType4.STRUCT));
				if (((PointsDocument)source.getItemsList().get(0)).getCreated() != null) {
					fs.setString("ReceiptPointsAccountId", String.valueOf(UdrIdFactoryProvider.create().getIntValue(((PointsDocument)source.getItemsList().get(0)).getCreated())));
				}

				try {
					dl.add(fs);
				}
				catch (DataException e) {
					e.printStackTrace();
				}
				out.setTable("LoyaltyWebRules", dl);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Writes back the same 1, 2, 3 codes that the reload constructor reads.
		switch (discountRoundup) {
		case DISCOUNT_IN_PRICE:
			nDiscountRoundup = 1;
			break;
		case DISCOUNT_IN_VALUE_1:
			nDiscountRoundup = 2;
			break;
		case DISCOUNT_IN_VALUE_2:
			nDiscountRoundup = 3;
			break;
		}
		out.setInteger("DiscountRoundupMethod", new Integer(nDiscountRoundup));

		// One VatRateInfo row per VAT summary entry, in entry order.
		StructValue dlv = new StructValue(DataType4.STRUCT);
		VatRateAmounts[] vat = getVatRates();
		for (int i = 0; i < vat.length; i++) {
			FieldStruct vatstruct = new FieldStruct();

			vatstruct.setBigDecimal("Brutto", vat[i].getGrossAmount().asBigDecimal());
			vatstruct.setBigDecimal("Netto", vat[i].getNetAmount().asBigDecimal());
			vatstruct.setBigDecimal("Vat", vat[i].getTaxAmount().asBigDecimal());
			vatstruct.setStruct("VatRate", vat[i].getRate().toData());
			try {
				dlv.add(vatstruct);
			}
			catch (DataException e) {
				e.printStackTrace();
			}
		}
		out.setTable("VatRateInfo", dlv);

		// setTable runs inside the try, so any error while building a currency row leaves out the
		// whole CurrencyInfo table.
		StructValue dlc = new StructValue(DataType4.STRUCT);
		try {
			SaleTotals[] totals = getComponents();

			for (int i = 0; i < totals.length; i++) {
				FieldStruct cstruct = new FieldStruct();

				cstruct.setStruct("Currency", totals[i].getCurrency().toRecord());
				cstruct.setBigDecimal("CurrencyRate", totals[i].getRate().asBigDecimal());
				cstruct.setString("CurrencyCode", totals[i].getCurrency().getCode());
				cstruct.setBigDecimal("Total", totals[i].getTotal().asBigDecimal());
				cstruct.setBigDecimal("TotalInCurrency", totals[i].getTotalInCurrency().asBigDecimal());
				cstruct.setBigDecimal("Change", totals[i].getChange().asBigDecimal());
				cstruct.setBigDecimal("ChangeInCurrency", totals[i].getChangeInCurrency().asBigDecimal());

				SaleItemGroup[] sig = totals[i].getEntries();
				StructValue dlf = new StructValue(DataType4.STRUCT);
				for (int j = 0; j < sig.length; j++) {
					FieldStruct fstruct = new FieldStruct();
					fstruct.setBigDecimal("Value", sig[j].getValue().asBigDecimal());
					fstruct.setBigDecimal("ValueInCurrency", sig[j].getValueInCurrency().asBigDecimal());
					fstruct.setString("Description", sig[j].getDescription());

					// A set payment form overrides each entry's own form in the written rows.
					if (paymentForm != null)
						fstruct.setStruct("PaymentForm", paymentForm.getCurrency());
					else
						fstruct.setStruct("PaymentForm", sig[j].getPaymentForm().getCurrency());

					dlf.add(fstruct);
				}
				cstruct.setTable("PaymentForms", dlf);
				dlc.add(cstruct);
			}
			out.setTable("CurrencyInfo", dlc);
		}
		catch (ReceiptEditingException e) {
			e.printStackTrace();
		}
		catch (DataException e) {
			e.printStackTrace();
		}

		// Each refund line becomes one DocItems row. A ReceiptException2 or DataException on a
		// line drops only that line's row.
		StructValue dl = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < getLineCount(); i++) {
			RefundItemSource line = getLine(i);

			FieldStruct struct = new FieldStruct();

			try {
				struct.setIdentifier("VatRateId", line.getVatRate().getId());
				if (line.getVatRate().isTaxFree()) {
					struct.setInteger("VatRateTaxFree", Integer.valueOf(1));
				}
				else
					struct.setInteger("VatRateTaxFree", Integer.valueOf(0));
				struct.setBigDecimal("VatRateValue", line.getVatRate().getValue().asBigDecimal());

				struct.setIdentifier("ProductId", line.getProduct().getCode());
				struct.setInteger("ProductType", toItemType(line.getProduct().getType()));
				struct.setString("ProductGrupaGTU", line.getProduct().getGtuGroup());

				struct.setBigDecimal("BasePrice", line.getNetAmount().asBigDecimal());
				struct.setBigDecimal("Price", line.getPrice().asBigDecimal());
				struct.setBigDecimal("SellPrice", line.getSellPrice().asBigDecimal());

				// Writes NONE as 0, RATE as 1, VALUE as 2, MARKUP_RATE as 3 and MARKUP_VALUE as 4.
				switch (line.getDiscountRule().getMode()) {
				case NONE:
					struct.setInteger("DiscountType", Integer.valueOf(0));
					break;
				case RATE:
					struct.setInteger("DiscountType", Integer.valueOf(1));
					break;
				case VALUE:
					struct.setInteger("DiscountType", Integer.valueOf(2));
					break;
				case MARKUP_RATE:
					struct.setInteger("DiscountType", Integer.valueOf(3));
					break;
				case MARKUP_VALUE:
					struct.setInteger("DiscountType", Integer.valueOf(4));
					break;
				}

				struct.setBigDecimal("DiscountValue", line.getDiscountRule().getValue().asBigDecimal());

				struct.setBigDecimal("TotalDiscount", line.getDiscountTotal().asBigDecimal());
				struct.setBigDecimal("TotalBrutto", line.getGrossValue().asBigDecimal());
				struct.setBigDecimal("TotalNetto", line.getNetValue().asBigDecimal());
				struct.setBigDecimal("TotalVat", line.getTotalVat().asBigDecimal());

				struct.setBigDecimal("Quantity", line.getQuantity().asBigDecimal());

				if (line.isReturn()) {
					struct.setInteger("IsReturn", Integer.valueOf(1));
				}
				else
					struct.setInteger("IsReturn", Integer.valueOf(0));

				// Written lines always carry Storno 0, whatever the rebuilt item held.
				struct.setInteger("Storno", Integer.valueOf(0));

				// The Barcode field is filled from the line's getName.
				struct.setString("Barcode", line.getName());
				struct.setBoolean("IsFuel", Boolean.valueOf(line.getProduct().isFuel()));

				// The source external id and the line external id are joined with a colon, for
				// example R7 and 3 give R7:3.
				if (line.isExternalIdSet()) {
					struct.setString("BaseItemExtId", source.getExternalId() + ":" + line.getExternalId());
				}

				// An EReceiptDataException here is printed and may leave out BaseItemIndex or
				// LotTab, but the row is still written.
				try {
					struct.setInteger("BaseItemIndex", Integer.valueOf(line.getBaseItemIndex()));
					Lot2[] lots = line.getLots();
					if ((lots != null) && (lots.length > 0)) {
						StructValue ts = new StructValue(DataType4.STRUCT);
						for (int j = 0; j < lots.length; j++) {
							FieldStruct tstruct = new FieldStruct();
							tstruct.setIdentifier("LotId", lots[j].getProduct());
							tstruct.setBigDecimal("Quantity", lots[j].getReserved().asBigDecimal());
							ts.add(tstruct);
						}
						struct.setTable("LotTab", ts);
					}

				}
				catch (EReceiptDataException e) {
					e.printStackTrace();
				}

				try {
					if (line.getRelatedInfo() != null) {
						// ItemRelatedInfo and ItemRelatedInfoExt are what the reload constructor
						// parses back into the discount and tax records.
						struct.setString("ItemRelatedInfo", line.getRelatedInfo().getBarcode());
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (line.getRelatedInfoExt() != null) {
						struct.setString("ItemRelatedInfoExt", line.getRelatedInfoExt().getLabel());
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				dl.add(struct);
			}
			catch (ReceiptException2 e) {
				e.printStackTrace();
			}
			catch (DataException e) {
				e.printStackTrace();
			}
		}
		out.setTable("DocItems", dl);

		if (getAdditionalText2().length() > 0)
			out.setString("AdditionalText2", getAdditionalText2());

		// The base class completes the record from out.
		return super.toRecord(out);
	}

	/**
	 * Discount due on refund line 0. Entries are subtracted from the negated source value 0, all
	 * at line 0. When the quantity refunded before plus the quantity now returned equals the
	 * quantity bought, the multi-currency amounts are subtracted directly. Otherwise the value is
	 * prorated by quantity, for example -10 / 40 (4 decimals) times 4 gives -1.0000.
	 */
	public INumber getItemDiscount() throws EReceiptDataException, ReceiptException2 {
		// Negated amount of the source receipt line at index 0.
		INumber wynik = source.getLineAmountAt(0).negate();
		// getItem(0) goes through sourceIndexes[0], so it reads the mapped source item, not
		// necessarily raw item 0.
		INumber discount_in_entries = getItem(0).getAlreadyRefundedQuantity();
		INumber value_to_return = getLine(0).getQuantity();
		INumber preDiscount_value_to_return = getItem(0).getQuantity();

		INumber preDiscountCurrency = TNumbersFactory.ZERO;
		INumber itemDiscount;

		// Exact equality marks a full return. Bought 4, refunded before 1 and returned now 3 give
		// 1 + 3 = 4, so with a value of 10 and points amounts 2 and 0.5 the result is 7.5.
		if (discount_in_entries.add(value_to_return).compareTo(preDiscount_value_to_return) == 0) {
			itemDiscount = TNumbersFactory.createNumber(wynik);
			for (INumber multiCurrency : currencyValues) {
				itemDiscount = itemDiscount.subtract(multiCurrency);
			}
		}
		else {
			itemDiscount = wynik.divideStd(preDiscount_value_to_return, 4).multiply(value_to_return);
		}
		return itemDiscount;
	}

	/**
	 * Clears only the payment components; the line totals stay as the last finish left them.
	 */
	public void recalculate() {
		payments.clear();
	}

	public int getIndex() {
		return posNumber;
	}

	/**
	 * Returns the date field set by setRate or loaded from DateTime.
	 */
	public CalendarDate getRate() {
		return date;
	}

	public DocumentType7 getCut() {
		return DocumentType7.RECEIPT_REFUND;
	}

	/**
	 * Has no effect; the type always stays RECEIPT_REFUND.
	 */
	public void setCut(DocumentType7 type) {
	}

	public String getName() {
		return number;
	}

	/**
	 * Without a payment form, the stored components are returned in insertion order. With one, a
	 * single payment of the negated gross is built in the chosen currency.
	 */
	public SaleTotals[] getComponents() throws ReceiptEditingException {

		if (paymentForm == null) {
			SaleTotals[] totals = new SaleTotals[payments.size()];
			for (int i = 0; i < payments.size(); i++) {
				totals[i] = (SaleTotals)payments.get(i);
			}
			return totals;
		}

		CurrencyPayment[] ret = new CurrencyPayment[1];

		if (source.getSaleTotals().length > 0) {
			ret[0] = new CurrencyPayment(source.getSaleTotals()[0].getCurrency(), source.getSaleTotals()[0].getRate());

		}
		for (int i = 0; i < source.getSaleTotals().length; i++)
			if (source.getSaleTotals()[i].getCurrency().isDefault()) {
				ret[0] = new CurrencyPayment(source.getSaleTotals()[i].getCurrency(), source.getSaleTotals()[i].getRate());

			}
		INumber value = getTotalGross().negate();

		if (ret[0].getCurrency().isDefault()) {
			ret[0].addPayment(paymentForm, "", value);
		}
		else {

			INumber foreignValue = ret[0].getCurrency().fromBaseAmount(value);
			ret[0].addPayment(paymentForm, "", value);
			try {
				ret[0].getPayments()[0].setAmount(foreignValue);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Always returns ZERO; net totals are read through getTotalNet.
	 */
	public INumber getNetTotal() {
		return TNumbersFactory.ZERO;
	}

	/**
	 * Same value as getTotalGross.
	 */
	public INumber getTotal() {
		return totalGross;
	}

	/**
	 * Always returns ZERO; the refund gross is read through getTotal or getTotalGross.
	 */
	public INumber getGrossTotal() {
		return TNumbersFactory.ZERO;
	}

	/**
	 * Always false.
	 */
	public boolean isOpen() {
		return false;
	}

	/**
	 * Recomputes every total from the current lines. Line totals are negated, so a refund of 12.50
	 * gross yields totalGross -12.50. depositReturned is reset and summed again on every call.
	 */
	public void finish() {
		totalGross = TNumbersFactory.ZERO;
		;
		totalNet = TNumbersFactory.ZERO;
		;
		totalVat = TNumbersFactory.ZERO;
		;

		grossAmount = TNumbersFactory.ZERO;
		;

		// The summary is cleared before lines are re-added; without this, each call would add
		// every line again.
		vatSummary.clear();

		depositReturned = TNumbersFactory.ZERO;

		totalDiscount = TNumbersFactory.ZERO;
		INumber totalItemGross = TNumbersFactory.ZERO;
		;
		for (int i = 0; i < getLineCount(); i++) {
			try {
				// Only lines whose product isWeighed feed depositReturned, as net amount times
				// quantity.
				if (getLine(i).getProduct().isWeighed())
					depositReturned = depositReturned.add(getLine(i).getNetAmount().multiply(getLine(i).getQuantity()));

				// Price is negated per line, so a price of 4 and quantity 3 subtract 12 from
				// grossAmount.
				grossAmount = grossAmount.add(getLine(i).getPrice().negate().multiply(getLine(i).getQuantity()));

				// Each line's gross value is added under its own VAT rate.
				vatSummary.addRate(getLine(i).getVatRate(), getLine(i).getGrossValue());

				// Returnable products count with their gross amount, others with their gross
				// value; this sum is the base for addAmounts.
				if (getLine(i).getProduct().isReturnable()) {
					totalItemGross = totalItemGross.add(getLine(i).getGrossAmount());
				}
				else {
					totalItemGross = totalItemGross.add(getLine(i).getGrossValue());
				}

				totalDiscount = totalDiscount.add(getLine(i).getDiscountTotal());
			}
			catch (ReceiptException2 e) {
				// A failing line is printed and skipped, but any sums already added for it in this
				// pass stay.
				e.printStackTrace();
			}
			catch (VatRateException e) {
				e.printStackTrace();
			}
		}

		INumber valueToReturn = TNumbersFactory.ZERO;
		try {
			// valueToReturn is the drop in summary gross caused by the document discount: 100
			// before and 95 after give 5.
			INumber total_value_before_discount = vatSummary.getTotalGross();
			vatSummary.addAmounts(valueDiscount, discountRoundup, totalItemGross);
			valueToReturn = total_value_before_discount.subtract(vatSummary.getTotalGross());

		}
		catch (VatRateException e) {
			// On failure valueToReturn stays ZERO, so only the line discounts count.
			e.printStackTrace();
		}

		totalDiscount = totalDiscount.add(valueToReturn);

		// The final totals come from vatSummary after the document discount, not from the line
		// sums. totalNet is taken from getTotalNet(), and totalVat is gross minus net.
		totalGross = vatSummary.getTotalGross().negate();

		totalNet = vatSummary.getTotalNet().negate();

		// With totalGross -12.50 and totalNet -10.16, totalVat is -2.34.
		totalVat = totalGross.subtract(totalNet);
	}

	public INumber getDepositReturned() {
		return depositReturned;
	}

	public void setIndex(int index) {
		this.posNumber = index;
	}

	public void setRate(CalendarDate date) {
		this.date = date;
	}

	public void setName(String name) {
		this.number = name;
	}

	/**
	 * Clears payments first, then adds each component in order, so a later component with the same
	 * currency id replaces an earlier one.
	 */
	public void setComponents(SaleTotals[] components) {
		recalculate();
		for (SaleTotals component : components) {
			addComponent(component);
		}
	}

	/**
	 * Loads base document fields only; lines and totals are not rebuilt.
	 */
	public void setRecord(FieldAccessor record) throws DataException {
		super.loadFrom(record);
	}

	public void setCode(Value2 code) {
		setDocId(code);
	}

	/**
	 * idx runs over items2; out-of-range values throw before anything changes, and the totals are
	 * rebuilt after removal.
	 */
	public void removeItem(int idx) throws EReceiptDataException {
		if ((idx >= items2.size()) || (idx < 0)) {
			throw new EReceiptDataException(Messages.getBundle().getString("TReceiptRefund.indeks_poza_zakresem_tablicy"));
		}
		items2.remove(idx);
		finish();
	}

	public void setFormatInfo(PaymentInfo info) {
		this.formatInfo = info;
	}

	/**
	 * A format set with setFormatInfo wins; otherwise the source invoice is returned.
	 */
	public PaymentInfo getFormatInfo() {
		if (formatInfo != null) {
			return formatInfo;
		}
		return source.getInvoice();
	}

	public String getOriginalNumber() {
		return source.getOriginalNumber();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String s) {
		// s must not be null, because new String(s) throws NullPointerException.
		description = new String(s);
	}

	public Value2 getReclamationId() {
		return reclamationId;
	}

	public void setReclamationId(Value2 s) {
		this.reclamationId = s;
	}

	public String getAdditionalText2() {
		return additionalText2;
	}

	public void setAdditionalText2(String s) {
		additionalText2 = new String(s);
	}

	public String getPosLabel() {
		return posLabel;
	}

	public String getOriginalCode() {
		return source.getOriginalCode();
	}

	public Value2 getOriginalReceiptId() {
		return source.getDocId();
	}

	public boolean isExternal() {
		return source.isExternal();
	}

	public String getExternalId() {
		return source.getExternalId();
	}

	/**
	 * The new value discount takes effect at once, because finish runs again.
	 */
	public void setAmount(INumber minusValue) {
		valueDiscount = TNumbersFactory.createNumber(minusValue);
		finish();
	}

	public INumber getValueDiscount() {
		return valueDiscount;
	}

	/**
	 * Maps product types to codes 0 to 5. Any other type falls through to 0, the same code as
	 * ARTICLE.
	 */
	private Integer toItemType(ItemType type) throws ReceiptException2 {
		switch (type) {
		case ARTICLE:
			return new Integer(0);
		case PACKAGE:
			return new Integer(1);
		case SERVICE:
			return new Integer(2);
		case PREPAID:
			return new Integer(3);
		case FUEL:
			return new Integer(4);
		case VIGNETTE:
			return new Integer(5);
		}
		return new Integer(0);
	}

	/** Card code of the refunded receipt's customer; without a card it throws, as the receipt's own getter does. */
	public String getCustomerCardCode() throws EReceiptDataException {
		if (customerCardCode == null) {
			ReceiptException2 e = new ReceiptException2(SaleErrorCode.CUSTOMER_CARD_NOT_SET);
			throw new EReceiptDataException(e.getMessage(), e);
		}
		return customerCardCode;
	}

	/**
	 * Returns the stored customer code, which may be null.
	 */
	public String getCustomerNumber() {
		return customerCode;
	}

	public String getTaxId() {
		if (source == null)
			return null;

		return source.getTaxId();
	}

	public void setIssuerName(String name) {
		issuerName = name;
	}

	public void setReceiverName(String name) {
		receiverName = name;
	}

	public void setLoyaltyCard(Value2 card) {
		loyaltyCard = card;
	}

	/**
	 * Returns the card set by setLoyaltyCard, or null.
	 */
	public Value2 getCardNumber() {
		return loyaltyCard;
	}

	public String getCashRegisterNumber() {
		return cashRegisterNumber;
	}

	public void setCashRegisterNumber(String s) {
		cashRegisterNumber = s;
	}

	public INumber getTotalDiscount() {
		return TNumbersFactory.createNumber(totalDiscount);
	}

	/**
	 * A non-null form switches getComponents and getPaymentsWithDeposit to the single-payment
	 * mode.
	 */
	public void setPaymentForm(PaymentForm3 form) {
		paymentForm = form;
	}

	public RefundKind getRefundKind() {
		return extType;
	}

	public void setRefundKind(RefundKind kind) {
		extType = kind;
	}

	/**
	 * Returns the source's original doc id, or null when there is no source or the source has
	 * none.
	 */
	public Value2 getOriginalDocId() throws ReceiptException2 {
		if (source == null)
			return null;

		if (source.getOriginalDocId() != null) {
			return source.getOriginalDocId();
		}

		return null;
	}

	/**
	 * The source's own rule id comes first. Failing that, when there is exactly one loyalty rule,
	 * that rule's account id is returned.
	 */
	public Value2 getSourceRuleId() throws ReceiptException2 {
		if (source == null)
			return null;

		if (source.getSourceRuleId() != null) {
			return source.getSourceRuleId();
		}
		ArrayList rules = source.getItemsList();

		if ((rules != null) && (rules.size() == 1)) {
			return ((PointsDocument)rules.get(0)).getCreated();
		}
		return null;
	}

	/**
	 * Returns the source customer NIP, or "" without a source; isZnipRequired and getRecord depend
	 * on it.
	 */
	public String getPrintNote() {
		if (source != null) {
			return source.getCustomerNip();
		}

		return "";
	}

}
