/*
 * Adapts one scale entry, of type DeskTotals, into a DocumentData line for
 * ScaleReceiptImportAdapter. The entry's name, total and amount are copied in at construction and
 * reported through repurposed getters. Most other getters return null, zero or empty values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ScaleReceiptItem implements DocumentData {

	private String barcode;
	private String label;
	private INumber price;
	private INumber quantity;
	private NumericRule tax;
	private LabelPrintMode itemType;
	/**
	 * Back reference to the adapter that created this item. It is stored but not read by this
	 * item's getters.
	 */
	final ScaleReceiptImportAdapter owner;
	
	@Override
	public VatRate5 getStatus() {

		return null;
	}
	
	
	@Override
	public int getLineCount() {

		return 0;
	}

	@Override
	public String getCode() {

		return "";
	}

	@Override
	public QuantityInfo getQuantityInfo() {

		return null;
	}

	@Override
	public Integer getPriority() {

		// Reports priority -1 rather than null.
		return -1;
	}

	@Override
	public String getDocNumber() {

		// The document number slot carries the entry name that the constructor stores as barcode.
		return barcode;
	}

	@Override
	public String getDocDate() {

		// Returns label, which the constructor always leaves as "".
		return label;
	}

	@Override
	public Value2 getItemId() {

		// A new identifier is created on every call, so this item has no stable id.
		return DataUtils.newIdentifier();
	}

	@Override
	public String getNote() {

		return null;
	}

	@Override
	public String getName() {

		return null;
	}

	@Override
	public QuantityInfo getPriceInfo() {

		return null;
	}

	@Override
	public String getReference() {

		return barcode;
	}

	@Override
	public NumericRule getPartner() {

		// Returns the NONE-mode zero rule set in the constructor.
		return tax;
	}

	@Override
	public INumber getUnitPrice() {

		return null;
	}

	@Override
	public ValueList3 getSource() {

		// Returns a new empty struct on each call.
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public INumber getQuantity() {

		return null;
	}

	@Override
	public INumber getBalance() {

		return null;
	}

	@Override
	public INumber getNetTotal() {

		// The net total slot carries the entry's amount.
		return quantity;
	}

	@Override
	public INumber getGrossTotal() {

		return null;
	}

	@Override
	public INumber getVatTotal() {

		return null;
	}

	@Override
	public INumber getDiscount() {

		return null;
	}

	@Override
	public INumber getChange() {

		return null;
	}

	@Override
	public INumber getPaid() {

		return null;
	}

	@Override
	public String getBarcode() {

		return null;
	}

	@Override
	public Integer getPaymentId() {

		return null;
	}

	@Override
	public String getOrderNumber() {

		return null;
	}

	@Override
	public LabelPrintMode getLabelMode() {

		// The constructor always sets BarcodeQuantityPrice, so the None fallback applies only if
		// itemType is later set to null.
		return itemType == null ? LabelPrintMode.None : itemType;
	}

	@Override
	public Value2[] getItemIds() {

		return new Value2[0];
	}

	ScaleReceiptItem(ScaleReceiptImportAdapter owner, DeskTotals entry) {
		
		this.owner = owner;
		
		// Defaults are assigned first and then overwritten from the entry, leaving only label at
		// its default. The entry must be non-null.
		this.barcode = "";
		
		this.label = "";
		
		this.price = TNumbersFactory.ZERO;

		this.quantity = TNumbersFactory.ZERO;
		
		this.tax = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
	
		this.itemType = LabelPrintMode.None;

		barcode = entry.getName();
		
		price = entry.getTotal();
		
		quantity = entry.getAmount();
		
		itemType = LabelPrintMode.BarcodeQuantityPrice;
		
	}
	
}
