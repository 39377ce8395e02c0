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
	
	@Override
	public void setPrice(INumber value) throws DocumentException {
		super.setPrice(value);
	}

}
