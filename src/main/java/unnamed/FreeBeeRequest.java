/*
 * Collects from a sale document the data sent to the FreeBee loyalty client. It gathers the
 * receipt number, an auth code, an empty customer id, the gross total, and one product per
 * non-cancelled line. The constructor reads all values once, so later edits to the document do not
 * reach the request. createItem turns each line into a Product whose category code joins an
 * exclusion prefix and an item-type code.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.retail.loyalty.freebee.comm.Product;
import pl.com.galnolix.utilities.numbers.INumber;

class FreeBeeRequest {
	final String receiptNumber;
	final String authCode;
	final String customerId;
	final double totalAmount;
	final Product[] items;

	FreeBeeRequest( SaleDocument documentEditor ) {
		receiptNumber = documentEditor.getReceiptNumber();
		customerId = "";
		// The auth code falls back to an empty string when the document cannot supply one, so the
		// request is still built.
		String authCodeProbe = "";
		try {
			authCodeProbe = documentEditor.getAuthCode();
		}
		catch ( RuleException2 e ) {}
		authCode = authCodeProbe;

		// totalAmount must be set before the line loop below, because createItem copies it into
		// every product.
		INumber total = documentEditor.getTotalValue();
		total = total.add( documentEditor.getAdditionalValue() );
		totalAmount = total.asDouble();

		ArrayList<Product> tmp = new ArrayList<Product>();
		// Cancelled lines are skipped; a line whose data cannot be read is printed to stderr and
		// left out, and the remaining lines are still collected.
		for ( int i = 0; i < documentEditor.getLineCount(); i++ ) {
			try {
				if ( !documentEditor.isLineCancelled( i ) ) tmp.add( createItem( i, documentEditor ) );
			}
			catch ( RuleException2 e ) {
				e.printStackTrace();
			}
		}

		items = tmp.toArray( new Product[ tmp.size() ] );
	}

	/**
	 * Builds one Product from a line's barcode, name and value. The sale total is passed with it,
	 * and the category is given as "prefix/type".
	 */
	private Product createItem( int line, SaleDocument documentEditor ) throws RuleException2 {
		String itemEan = documentEditor.getLineBarcode( line );
		String itemName = documentEditor.getLineName( line );
		INumber itemValue = documentEditor.getLineValue( line );
		// Return lines carry a negated value, so a returned line worth 12.50 is sent as -12.50.
		if ( documentEditor.isLineReturn( line ) ) {
			itemValue = itemValue.negate();
		}

		double price = itemValue.asDouble();

		String prefix = "NOR";
		if ( documentEditor.isExcluded( line ) ) {
			prefix = "EXC";
		}

		// Item types without a mapping keep "---". For example, an excluded fuel line gives
		// "EXC/FUE" and a normal unmapped one gives "NOR/---".
		String type = "---";
		switch ( documentEditor.getLineItemType( line ) ) {
		case ARTICLE:
			type = "ART";
			break;
		case FUEL:
			type = "FUE";
			break;
		case GASTROSET:
			type = "GST";
			break;
		case PACKAGE:
			type = "PCK";
			break;
		case PREPAID:
			type = "PRP";
			break;
		case SERVICE:
			type = "SRV";
			break;
		case VIGNETTE:
			type = "VIN";
			break;

		default:
			break;
		}

		return new Product(
			itemEan,
			itemName,
			price,
			totalAmount,
			prefix + "/" + type );
	}
}
