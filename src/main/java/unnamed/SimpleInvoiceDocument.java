package unnamed;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lot context for a simple invoice. The single-item constructor fixes the lot mode to NO with no
 * numbering.
 */
public class SimpleInvoiceDocument extends DocumentItemEditor implements DocumentItem {

	SimpleInvoiceDocument(VatInvoiceDocument view, DeliveryDocumentData document,
			int sign, boolean fromLinkedDocument, LotSelectMode storeMode) {
		super(view, document, sign, null, fromLinkedDocument, storeMode);
	}
	
	SimpleInvoiceDocument(VatInvoiceDocument view, DeliveryDocumentData document, LineItem2 item) {
		super(view, document, item, null, false, LotSelectMode.NO, NumberingMode.NONE);
	}
	
	/** Code and name of the stock location the line is issued from, as copied from its source line. */
	private String locationCode = null;
	private String locationName = null;

	void setLocationCode(String code) {
		this.locationCode = code;
	}

	void setLocationName(String name) {
		this.locationName = name;
	}

	/**
	 * Values copied from the source sale line: the product's sale price, the unit price after
	 * discounts, the code of the promotion that gave the discount, the line's attributes and its
	 * discounts.
	 */
	private INumber salePrice = null;
	private INumber discountPrice = null;
	private Value2 promotionCode = null;
	private java.util.ArrayList attributes = new java.util.ArrayList();
	private java.util.ArrayList discounts = new java.util.ArrayList();

	void setSalePrice(INumber price) {
		this.salePrice = price;
	}

	void setDiscountPrice(INumber price) {
		this.discountPrice = price;
	}

	void setPromotionCode(Value2 code) {
		this.promotionCode = code;
	}

	void setAttributes(java.util.ArrayList attributes) {
		this.attributes = attributes;
	}

	void setDiscounts(java.util.ArrayList discounts) {
		this.discounts = discounts;
	}

	@Override
	public void setPrice(INumber value) throws DocumentException {
		super.setPrice(value);
	}

}
