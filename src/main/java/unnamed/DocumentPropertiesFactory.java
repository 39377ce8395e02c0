/*
 * Builds the VAT invoice properties; every call returns a new InvoiceVatProperties, and no flag
 * selects another type.
 */
package unnamed;

public class DocumentPropertiesFactory {

	public static DeliveryDocumentType createProperties(boolean incoming, boolean negative, boolean lot, LineSource columns){
		return new InvoiceVatProperties(negative, lot, incoming, columns);
	}	
	
}
