/*
 * Wraps one barcode and quantity pair from an external order as a document line for import. The
 * barcode is exposed through getDocNumber and getReference, and the quantity through getNetTotal.
 * getBarcode and getQuantity return null, and most other accessors return null, zero or empty
 * values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Implementacja pozycji na potrzeby importu
 */
class BarcodeQuantityItem implements DocumentData {
	private String barcode = "";
	private INumber quantity = TNumbersFactory.ZERO;

	private LabelPrintMode kind = LabelPrintMode.None;

	/**
	 * Document that created this item; no method here reads it.
	 */
	final ExternalOrderDocument2 owner;
	
	public BarcodeQuantityItem(ExternalOrderDocument2 document, String barcode,  INumber quantity) {
		this.owner = document;
		this.barcode = barcode;
		this.quantity = quantity;
		// Always set here, so getLabelMode returns BarcodeQuantity for items built by this
		// constructor.
		this.kind = LabelPrintMode.BarcodeQuantity;
	}

	@Override
	public Integer getPriority() {
		return -1;
	}

	@Override
	public ValueList3 getSource() {
		// A new empty struct is created on each call, so items never share one source object.
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public String getDocNumber() {
		return barcode;
	}

	@Override
	public String getDocDate() {
		return null;
	}

	@Override
	public INumber getNetTotal() {
		return quantity;
	}

	@Override
	public INumber getVatTotal() {
		return null;
	}

	@Override
	public INumber getGrossTotal() {
		return null;
	}

	@Override
	public INumber getDiscount() {
		return null;
	}

	@Override
	public INumber getPaid() {
		return null;
	}

	@Override
	public INumber getChange() {
		return null;
	}

	@Override
	public INumber getBalance() {
		return null;
	}

	@Override
	public NumericRule getPartner() {
		return null;
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public VatRate5 getStatus() {
		return null;
	}

	@Override
	public String getOrderNumber() {
		return null;
	}
	
	@Override
	public String getReference() {
		return barcode;
	}

	
	@Override
	public Integer getPaymentId() {
		return null;
	}

	@Override
	public Value2 getItemId() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getBarcode() {
		return null;
	}

	@Override
	public QuantityInfo getQuantityInfo() {
		return null;
	}

	@Override
	public QuantityInfo getPriceInfo() {
		return null;
	}

	@Override
	public int getLineCount() {
		// Reports no sub-lines even though a quantity is held.
		return 0;
	}

	@Override
	public INumber getQuantity() {
		return null;
	}

	@Override
	public INumber getUnitPrice() {
		return null;
	}

	@Override
	public LabelPrintMode getLabelMode() {
	    // Falls back to None so callers never receive null.
	    return kind == null ? LabelPrintMode.None : kind;
	}
	
	@Override
	public Value2[] getItemIds(){
		// Empty rather than null, so callers can iterate without a null check.
		return new Value2[]{};
	}

}
