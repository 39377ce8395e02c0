/*
 * Document type entry for picking a receipt for a reclamation. setStatus reads the chosen row's
 * DocId, loads its receipt, and links it to the panel's document unless that receipt already has
 * an invoice.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptListSelector extends AbstractDocumentType {

	private final ReclamationDocumentPanel owner;

	public ReceiptListSelector( ReclamationDocumentPanel owner, Processor source ) {
		super( source );
		this.owner = owner;
	}

	@Override
	public String getName() {
		return DeliveryMessages2.getInstance().getString( "TVEReclamation.Wybierz" );
	}

	@Override
	public String getCode() {
		return DeliveryMessages2.getInstance().getString( "TVEReclamation.Wybierz_paragon" );
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: paragony";
	}

	@Override
	public void setStatus(int i) {
		try {

			// Row i of source must carry a "DocId" column.
			Value2 docid = source.getIdentifier( i, "DocId" );
			DocumentService documentService = (DocumentService)MainApplication.getDocumentService();
			Receipt5 receipt = documentService.getDiscounts().getLineState( docid, false );

			// A receipt that already has an invoice is refused, with the same text shown as both
			// title and message.
			if( receipt.getInvoice() != null ) {
				owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ), DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ) );
				return;
			}

			owner.bonusContext = receipt;
			owner.receiptText.setText( owner.bonusContext.getNumber() );
			// The order is: store the receipt, show its number in the receipt field, then add it
			// as a connected document with type code 6 as given.
			owner.getDocument().addConnectedDocument( owner.bonusContext.getId(), 6, owner.bonusContext.getNumber() );
		} catch( Exception ex ) {
			// Any failure, including a NullPointerException from a null receipt, is printed and
			// then shown as a database read error.
			ex.printStackTrace();
			owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad_podczas_odczytu_dokumentu_z_bazy" ), ex.getMessage() );
		}

	}
}
