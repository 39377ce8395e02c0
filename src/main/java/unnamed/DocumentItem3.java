/*
 * Adapts one receipt line to the DocumentData shape the import engine reads, reading values from
 * the line on each call. Several fields are filled from line values under other names: the
 * document number is the line name, the net total is its quantity, the partner is its discount
 * rule, and both quantity and price info wrap its amount. Fields with no source return null, zero,
 * an empty string or an empty array.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DocumentItem3 implements DocumentData {
	private ReceiptItem5 item;
	private VatRate5 vatRate;

	final DocumentImporter importer;

	public DocumentItem3( 
			DocumentImporter anImporter, ReceiptItem5 anItem ) {
		super();
		importer = anImporter;
		item = anItem;
		// The VAT rate is taken once here and reused by getDiscount and getStatus.
		vatRate = item.getVat();
	}

	@Override
	public Integer getPriority() {
		return -1;
	}

	@Override
	public ValueList3 getSource() {
		// A new empty struct on each call.
		return new StructValue( DataType4.STRUCT );
	}

	@Override
	public String getDocNumber() {
		try {
			// Any failure reading the name, runtime errors included, gives an empty string.
			return item.getName();
		} catch( Throwable thr ) {
			return "";
		}
	}

	@Override
	public String getDocDate() {
		return null;
	}

	@Override
	public INumber getNetTotal() {
		return item.getQuantity();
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
		// The item's price passed through vatRate.toNet, then rounded to 2 places.
		return vatRate.toNet( item.getPrice() ).round( 2 );
	}

	@Override
	public INumber getPaid() {
		// Returns the item's price unchanged.
		return item.getPrice();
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
		return item.getDiscountRule();
	}

	@Override
	public String getNote() {
		return null;
	}

	@Override
	public VatRate5 getStatus() {
		return vatRate;
	}

	@Override
	public String getOrderNumber() {
		return null;
	}

	/* ----------------- DocumentData ------------------------ */
	
	@Override
	public String getReference() {
		return "";
	}

	@Override
	public Integer getPaymentId() {
		return null;
	}

	@Override
	public int getLineCount() {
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
		// A new wrapper around the line amount on each call; getPriceInfo builds the same.
		return new NumberWithFlag(item.getAmount());
	}

	@Override
	public QuantityInfo getPriceInfo() {
		return new NumberWithFlag(item.getAmount());
	}

	@Override
	public LabelPrintMode getLabelMode() {
		return LabelPrintMode.BarcodeQuantityPrice;
	}

	@Override
	public Value2[] getItemIds() {
		return new Value2[0];
	}

}
