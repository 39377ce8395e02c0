/*
 * Builds a refund invoice from a refund source receipt and the view of the invoice it corrects,
 * and turns it into a record for storage. The reading constructor loads the customer and tax payer
 * from the record, then pairs each refund line with an invoice item to create the document's
 * items, and ends with finish. finish rebuilds the VAT summary and every running total from the
 * document items; getRecord and setRounding call it first, so their output reflects the current
 * items. Print data for the customer and tax payer is cached and is rebuilt lazily after a setter
 * clears it.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptRefundInvoice extends BaseDocument implements Receipt6 {

	private String gtuGroups = "";
	private Customer2 customer;
	private CustomerInfo2 customerPrintData = null;
	private Customer2 taxPayer;
	private CustomerInfo2 taxPayerPrintData = null;
	private String posNumber = "";
	private ReceiptRefundSource receipt;
	private Value2 baseInvoiceId;
	private INumber returnedAmount = TNumbersFactory.createNumber(0);
	private INumber totalDiscount = TNumbersFactory.ZERO;
	private INumber soldAmount = TNumbersFactory.createNumber(0);
	private INumber depositAmount = TNumbersFactory.ZERO;
	private INumber totalToPay = TNumbersFactory.createNumber(0);
	private INumber finalTotal = TNumbersFactory.createNumber(0);
	private INumber adjustment = TNumbersFactory.ZERO;
	private DiscountType3 discountType = DiscountType3.DISCOUNT_IN_VALUE_1;
	private INumber roundingAmount = TNumbersFactory.ZERO;
	/**
	 * Filled by finish from non-package items; getRecord and getVatRates read the VAT table and
	 * totals from it.
	 */
	private VatRateCalculator summary = VatRateFactory.createRoundingCalculator();
	private InvoiceFieldKind returnType = InvoiceFieldKind.ifkIloscZwrot;
	private ReceiptType invoiceType = ReceiptType.rrkFaktura;

	/**
	 * Starts an empty refund invoice: the secondary code is the source receipt owner's operator
	 * id, and invoiceNumber becomes the BaseInvoiceId written by getRecord.
	 */
	protected ReceiptRefundInvoice(DocumentType7 type, ReceiptRefundSource receipt, Value2 invoiceNumber) {
		super(type);
		this.receipt = receipt;
		super.setSecondaryCode(receipt.getOwner().getOperatorId());
		this.baseInvoiceId = invoiceNumber;
	}

	/**
	 * Restores a stored refund invoice: header fields come from data, items from pairing the
	 * refund lines with the items of the invoice view.
	 */
	ReceiptRefundInvoice(Value2 id, FieldAccessor data, ReceiptRefundSource refund, ReceiptView items) throws ReceiptException2 {
		super(DocumentType7.RECEIPT_REFUND_INVOICE);
		this.baseInvoiceId = items.getCode();
		this.receipt = refund;
		try {
			setDocId(id);
			setName(data.getString("DocNumber"));
			this.posNumber = data.getString("PosNumber");
			Value2 customerId = data.getValue("customerid");
			this.customer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(customerId);
			// With no TaxPayerId the customer is also the tax payer, so getRecord writes the same
			// id in both fields.
			if (data.getValue("TaxPayerId") != null) {
				this.taxPayer = ReceiptRefundFactory.getSession().getPaymentTypes().findDiscount(data.getValue("TaxPayerId"));
			} else {
				this.taxPayer = this.customer;
			}
			String s;
			s = "CustomerPrintData";
			// Print data is snapshotted only when the record holds it; otherwise the getters build
			// it on first use.
			if (data.hasField(s)) {
				this.customerPrintData = DocumentFactory4.snapshotContractor(this.customer, data.getStruct(s));
			}
			s = "TaxPayerPrintData";
			if (data.hasField(s)) {
				this.taxPayerPrintData = DocumentFactory4.snapshotContractor(this.taxPayer, data.getStruct(s));
			}
		} catch (ShiftException e) {
			e.printStackTrace();
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_NOT_SET, e);
		} catch (MessageException e) {
			e.printStackTrace();
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_NOT_SET, e);
		} catch (DataException e) {
			e.printStackTrace();
			throw new ReceiptException2(SaleErrorCode.CUSTOMER_NOT_SET, e);
		}
		try {
			int length = items.getCount();
			// One candidate item per refund line. The inner loop takes the first invoice item with
			// the same product info and the same length; a refund line with no match adds no item,
			// so the document can hold fewer items than the refund has lines.
			for (int index = 0; index < refund.getItemCount(); index++) {
				DiscountedRefundItem item = new DiscountedRefundItem(index, DiscountType3.DISCOUNT_IN_PRICE);
				item.setProduct(this.receipt.getLine(index).getProduct()); // the refunded line's product
				item.setReceiptLine(this.receipt.getLine(index).getRelatedInfo());
				Value2 value = this.receipt.getLine(index).getRelatedInfo().getProductInfo();
				int groupId = this.receipt.getLine(index).getRelatedInfo().getLength();
				for (int i = 0; i < length; i++) {
					EditableItem source = items.getEditableItem(i);
					ItemCode code;
					code = source.getUnit();
					if (code.getProductInfo().compareTo(value) == 0 && groupId == code.getLength().intValue()) {
						INumber quantity = source.getQuantity();
						// The gross value holds the invoice item's quantity, while the discount
						// value below holds the capped refunded quantity.
						item.setGrossValue(quantity);
						// The refunded quantity is capped by the invoice line's quantity. With 5
						// refunded and a quantity of 3, 3 is used.
						INumber amount = this.receipt.getLine(index).getQuantity();
						if (amount.compareTo(quantity) > 0) {
							amount = quantity;
						}
						item.setDiscountValue(amount);
						item.setNetAmount(source.getNetAmount());
						item.setGrossAmount(source.getSellPrice());
						item.setNetValue(source.getNetValue());
						item.setVatValue(source.getTotalVat());
						item.setTaxValue(source.getTaxValue());
						item.setPrice(source.getPrice());
						item.setDiscount(source.getDiscountRule().getType(), source.getDiscountRule().getAmount());
						this.addItem(item);
						break;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new ReceiptException2(SaleErrorCode.ITEM_NOT_FOUND, e);
		}
		// groupsGTU is optional; if it cannot be read, the field stays empty.
		if (data.hasValue("groupsGTU")) {
			try {
				this.gtuGroups = data.getString("groupsGTU");
			} catch (DataException e) {
				this.gtuGroups = "";
			}
		}
		// Totals are computed once all items have been added.
		this.finish();
	}

	@Override
	public String getPosNumber() {
		return this.posNumber;
	}

	@Override
	public ReceiptItem5 getItem(int index) throws ReceiptException2 {
		// Items are stored as document items and cast on the way out; the reading constructor adds
		// DiscountedRefundItem objects.
		return (ReceiptItem5) this.getDocumentItem(index);
	}

	@Override
	public int getLineCount() {
		return this.getItemCount();
	}

	@Override
	public void addComponent(SaleTotals totals) {

	}

	public void setDocument(String name, Value2 id) throws DataException {
		this.setDocId(id);
		this.setName(name);
	}

	@Override
	public FieldAccessor getRecord() {
		this.finish();
		FieldStruct y = new FieldStruct();
		y.setIdentifier("BaseInvoiceId", this.baseInvoiceId);
		y.setIdentifier("CustomerId", this.getCustomer().getId());
		y.setIdentifier("TaxPayerId", this.getTaxPayer().getId());
		y.setStruct("CustomerPrintData", DocumentFactory4.toPrintData(this.getCustomer()));
		y.setStruct("TaxPayerPrintData", DocumentFactory4.toPrintData(this.getTaxPayer()));
		y.setDate("DateOfIssue", this.getRate().toJavaDate());
		// The discount value, deposit, bill and prepaid fields are always written as zero.
		y.setBigDecimal("ValueDiscount", TNumbersFactory.ZERO.asBigDecimal());
		y.setBigDecimal("TotalDiscount", this.totalDiscount.asBigDecimal());
		y.setBigDecimal("DepositSold", TNumbersFactory.ZERO.asBigDecimal());
		y.setBigDecimal("DepositReturned", TNumbersFactory.ZERO.asBigDecimal());
		y.setBigDecimal("TotalBill", TNumbersFactory.ZERO.asBigDecimal());
		y.setBigDecimal("TotalPrepaid", TNumbersFactory.ZERO.asBigDecimal());
		y.setTable("CurrencyInfo", new StructValue(DataType4.STRUCT));
		StructValue rx = new StructValue(DataType4.STRUCT);
		FieldStruct rz = new FieldStruct();
		// BaseReceipt gets a single non-external row pointing to the source receipt; if building
		// it fails, the table is written empty.
		try {
			rz.setBoolean("IsExternal", Boolean.valueOf(false));
			rz.setIdentifier("ReceiptId", this.receipt.getCode());
			rx.add(rz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		y.setTable("BaseReceipt", rx);
		// The form comes from the first positive payment of the default-currency component. It stays
		// 0 when there is none, and only that first default-currency component is examined.
		int type = 0;
		boolean quit = false;
		try {
			SaleTotals[] total = this.receipt.getComponents();
			// Example: with components [other currency, default currency] whose payments are [-10,
			// 0, 25], the loop skips the first component and takes the code of the 25 entry.
			for (int i = 0; !quit && i < total.length; i++) {
				if (total[i].getCurrency().isDefault()) {
					SaleItemGroup[] x = total[i].getPaymentEntries();
					for (int j = 0; j < x.length; j++) {
						if (x[j].getAmount().isPositive()) {
							type = PaymentFormFactory.codeFromKind(x[j].getMethod().getType());
							break;
						}
					}
					quit = true;
				}
			}
		} catch (ReceiptEditingException e) {
			e.printStackTrace();
		}
		y.setInteger("PaymentFormType", Integer.valueOf(type));
		y.setInteger("ExtType", Integer.valueOf(this.invoiceType.getCode()));
		StructValue array = new StructValue(DataType4.STRUCT);
		// One VatRateInfo row per entry of the VAT summary; a row that cannot be added is skipped.
		VatRateAmounts[] values = this.getVatRates();
		for (int i = 0; i < values.length; i++) {
			FieldStruct rs = new FieldStruct();
			rs.setBigDecimal("Brutto", values[i].getGrossAmount().asBigDecimal());
			rs.setBigDecimal("Netto", values[i].getNetAmount().asBigDecimal());
			rs.setBigDecimal("Vat", values[i].getTaxAmount().asBigDecimal());
			rs.setStruct("VatRate", values[i].getRate().toData());
			try {
				array.add(rs);
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		y.setTable("VatRateInfo", array);
		y.setTable("DeletedDocItems", new StructValue(DataType4.STRUCT));

		StructValue items = new StructValue(DataType4.STRUCT);
		INumber brutto = TNumbersFactory.ZERO;
		INumber netto = TNumbersFactory.ZERO;
		INumber vat = TNumbersFactory.ZERO;
		try {
			// Each DocItems row is the item's own fields merged with the barcode of its related
			// receipt item, when it has one.
			for (int i = 0; i < this.getLineCount(); i++) {

				DiscountSource source = (DiscountSource)this.getItem(i);
				brutto = brutto.add(TNumbersFactory.createNumber(this.getItem(i).getNetValue()));
				netto = netto.add(TNumbersFactory.createNumber(this.getItem(i).getGrossValue()));
				vat = vat.add(TNumbersFactory.createNumber(source.getCorrectedAmountVat()));

				FieldAccessor r = this.getItem(i).getFields();
				FieldStruct rec = new FieldStruct();
				if(source.getItemRelatedInfo() != null){
					if(source.getItemRelatedInfo() != null)
					rec.setString("ItemRelatedInfo", source.getItemRelatedInfo().getBarcode());

				}

				items.add(DataUtils.merge(r, rec));
			}
			y.setTable("DocItems", items);

			// TotalBrutto and TotalNetto come from the VAT summary, TotalToPay is the summary
			// gross with its sign flipped, and TotalVat is the sum of the items' corrected VAT.
			y.setBigDecimal("TotalBrutto", this.summary.getTotalGross().asBigDecimal());
			y.setBigDecimal("TotalToPay", this.summary.getTotalGross().negate().asBigDecimal());
			y.setBigDecimal("TotalNetto", this.summary.getTotalNet().asBigDecimal());
			y.setBigDecimal("TotalVat", vat.asBigDecimal());
			y.setString("Comment", receipt.getDescription());

			// Any validation, receipt or data failure while writing items makes the method return
			// null.
			return super.toRecord(y);
		} catch (ValidationException6 e) {
			e.printStackTrace();
		} catch (ReceiptException2 e) {
			e.printStackTrace();
		} catch (DataException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void recalculate() {

	}

	@Override
	public SaleTotals[] getComponents() {
		return null;
	}

	@Override
	public INumber getNetTotal() {
		return null;
	}

	@Override
	public INumber getTotal() {
		return null;
	}

	@Override
	public INumber getGrossTotal() {
		return null;
	}

	@Override
	public void finish() {
		DiscountSource item = null;
		this.summary.clear();
		this.returnedAmount = TNumbersFactory.ZERO;
		this.soldAmount = TNumbersFactory.ZERO;
		this.totalDiscount = TNumbersFactory.ZERO;
		this.depositAmount = TNumbersFactory.ZERO;
		INumber tmp = TNumbersFactory.ZERO;
		for (int i = 0; i < super.getItemCount(); i++) {
			try {
				item = (DiscountSource) super.getDocumentItem(i);
				// Deleted items count toward nothing.
				if (!item.isDeleted()) {
					// A prepaid product adds to the deposit total but, unless it is also a
					// package, still enters the VAT summary.
					if (item.getProduct().isPrepaid()) {
						this.depositAmount = this.depositAmount.add(item.getTotalValue());
					}
					// Package items go to returned or sold by their refund flag and stay out of
					// the VAT summary; the other items feed the summary and the tmp sum of unit
					// price times quantity factor.
					if (item.getProduct().isPackage()) {
						if (item.isRefund()) {
							this.returnedAmount = this.returnedAmount.add(item.getTotalValue());
						} else {
							this.soldAmount = this.soldAmount.add(item.getTotalValue());
						}
					} else {
						this.summary.addRate(item.getVatRate(), item.getAmount());
						tmp = tmp.add(item.getUnitPrice().multiply(item.getQuantityFactor()));
					}
					this.totalDiscount = this.totalDiscount.add(item.getDiscountTotal());
				}
			} catch (ReceiptException2 e) {
				ReceiptRefundFactory.getSettings().log(Level.INFO, Messages.getInstance().getString("TReceiptRefundInvoice.Blad_podczas_sumowania_paragonu"), e); //$NON-NLS-1$
			} catch (VatRateException e) {
				e.printStackTrace();
				ReceiptRefundFactory.getSettings().log(Level.INFO, Messages.getInstance().getString("TReceiptRefundInvoice.Blad_podczas_sumowania_paragonu"), e); //$NON-NLS-1$
			}
		}
		INumber value = TNumbersFactory.ZERO;
		try {
			// The drop in summary net caused by applying the rounding amount, discount type and
			// tmp counts as discount. Example: 100.00 net before and 99.50 after adds 0.50 to
			// totalDiscount.
			INumber netto = this.summary.getTotalNet();
			this.summary.addAmounts(this.roundingAmount, this.discountType, tmp);
			value = netto.subtract(this.summary.getTotalNet());
		} catch (VatRateException e) {
			e.printStackTrace();
		}
		this.totalDiscount = this.totalDiscount.add(value);
		this.totalToPay = this.summary.getTotalNet();
		// finalTotal = totalToPay + sold packages − returned packages + adjustment; for example 80
		// + 5 − 3 + 0 = 82.
		this.finalTotal = this.totalToPay;
		this.finalTotal = this.finalTotal.add(this.soldAmount);
		this.finalTotal = this.finalTotal.subtract(this.returnedAmount);
		this.finalTotal = this.finalTotal.add(this.adjustment);
	}

	@Override
	public void setRecord(FieldAccessor record) throws DataException {
		super.loadFrom(record);
	}

	@Override
	public void setComponents(SaleTotals[] data) {

	}

	@Override
	public ReceiptRefundSource getReceipt() throws ReceiptException2 {
		return this.receipt;
	}

	@Override
	public Customer2 getCustomer() {
		return this.customer;
	}

	@Override
	public CustomerInfo2 getCustomerPrintData() {
		if (this.customerPrintData == null) {
			try {
				this.customerPrintData = DocumentFactory4.snapshotContractor(this.customer, (FieldAccessor) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.customerPrintData;
	}

	@Override
	public Customer2 getTaxPayer() {
		return this.taxPayer;
	}

	@Override
	public String getGtuGroups() {
		return gtuGroups;
	}

	public void setGtuGroups(String gtuGroups) {
		this.gtuGroups = gtuGroups;
	}

	@Override
	public CustomerInfo2 getTaxPayerPrintData() {
		if (this.taxPayerPrintData == null) {
			try {
				this.taxPayerPrintData = DocumentFactory4.snapshotContractor(this.taxPayer, (FieldAccessor) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.taxPayerPrintData;
	}

	@Override
	public VatRateAmounts[] getVatRates() {
		VatRateAmounts[] values = new VatRateAmounts[this.summary.getCount()];
		for (int i = 0; i < this.summary.getCount(); i++) {
			try {
				values[i] = this.summary.getEntry(i);
			} catch (VatRateException e) {
			}
		}
		return values;
	}

	/**
	 * Stores a copy of the customer and drops the cached print data, so the next
	 * getCustomerPrintData rebuilds it from the new customer.
	 */
	public void setCustomer(Customer2 c) {
		this.customer = c.copy(true);
		this.customerPrintData = null;
	}

	public void setTaxPayer(Customer2 t) {
		this.taxPayer = t.copy(true);
		this.taxPayerPrintData = null;
	}

	/**
	 * Stores a new number built from data and reruns finish, where the rounding enters the
	 * summary.
	 */
	public void setRounding(INumber data) {
		this.roundingAmount = TNumbersFactory.createNumber(data);
		this.finish();
	}

	/**
	 * The type's code is written as ExtType by getRecord.
	 */
	public void setInvoiceType(ReceiptType type) {
		this.invoiceType = type;
	}
}
