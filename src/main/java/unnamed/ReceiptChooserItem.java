/*
 * Wraps a list of documents for a selection table. Selecting row i loads that row's receipt and
 * stores it in the owning search handler, whose acceptsRow reads it once the dialog returns.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Pozycja w liście dokumentów wybieranych do reklamacji
 */
class ReceiptChooserItem implements Selectable {

	/**
	 * Assigned only in the constructor, and the row indexes given to select refer to this
	 * container.
	 */
	private DocumentContainer document;

	/**
	 * Used only to report read errors from select.
	 */
	private BaseMainAppFrame context;

	private final ReceiptSearchHandler owner;

	/**
	 * Tworzy instancję obiektu dokumentu wybieranego do reklamacji
	 * @param document Lista dokumentów do wyboru
	 * @param context Obiekt rodzica
	 */
	public ReceiptChooserItem( ReceiptSearchHandler owner, DocumentContainer document, BaseMainAppFrame context ) throws ImportException2, ShiftException {
		this.owner = owner;
		this.document = document;
		this.context = context;
	}

	@Override
	public DocumentContainer getDocument() {
		return this.document;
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
	public void select(int i) {
		try {
			// The row's item id is loaded with getLineState(id, false), and the result replaces
			// the handler's receipt field.
			Value2 documentId = document.getItem( i ).getItemId();
			owner.receipt = MainApplication.getDatabase().getDiscounts().getLineState( documentId, false );
		} catch( Exception ex ) {
			// On failure the handler's receipt keeps its earlier value and the error is shown in
			// the frame.
			this.context.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad_podczas_odczytu_dokumentu_z_bazy" ), ex.getMessage() );
			ex.printStackTrace();
		}
	}
}
