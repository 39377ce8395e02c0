/*
 * Loads and checks the receipt chosen for a reclamation, either from a typed code or from a list
 * dialog. Both paths leave the loaded receipt in the shared receipt field, which getReceipt
 * returns. acceptsText loads the receipt straight from the code. acceptsRow shows a chooser whose
 * ReceiptChooserItem writes into that field. Both refuse a receipt that already has an invoice and
 * show the message that a reclamation was already issued.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klasa obsługująca wybór paragonu dla reklamacji
 */
class ReceiptSearchHandler implements RowAcceptor {

	/**
	 * Package-visible so that ReceiptChooserItem.select can set it, and null until some receipt
	 * has been loaded.
	 */
	Receipt5 receipt;

	private final ReclamationDocumentPanel owner;

	/**
	 * @param owner Panel reklamacji
	 */
	/*package*/ReceiptSearchHandler( ReclamationDocumentPanel owner ) {

		this.owner = owner;

		// Jeszcze nie ma wybranego paragonu
		receipt = null;
	}

	@Override
	public boolean acceptsText( String text ) {

		// Kod w postaci dwóch liczb rozdzielonych średnikiem
		String temp[] = text.split( ";" );
		// Text with no semicolon, such as "123", is rejected without a message, and any parts
		// after the second are ignored.
		if( temp.length < 2 ) {
			return false;
		}
		String chkUnb = temp[1];
		// The first part is passed as the second getSaleCount argument and the second part as the
		// first, so "12;3" loads with 3 and 12.
		String unb = temp[0];
		// A part that is not an integer throws NumberFormatException, which this method does not
		// catch.
		int cash = new Integer( chkUnb );
		int chk = new Integer( unb );

		try {
			// The parts are swapped: "12;3" gives cash = 3 and chk = 12.
			receipt = MainApplication.getDatabase().getDiscounts().getSaleCount( cash, chk );
		} catch( ShiftException | DetailedException | VatRateException ex ) {
			ex.printStackTrace();
			owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Nie_mozna_odczytac_paragonu_o_podanym_kodzie." ), DeliveryMessages2.getInstance().getString( "TVEReclamation.Nie_mozna_znalezc_w_bazie_paragonu_o_podanym_kodzie" ) );
			return false;
		}

		// An invoiced receipt is refused here just as it is after a list selection.
		if( receipt.getInvoice() != null ) {
			owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ), DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ) );
			return false;
		}

		return true;
	}

	/**
	 * @return obiekt Receipt wybranego paragonu
	 */
	/*package*/Receipt5 getReceipt() {

		return receipt;
	}

	@Override
	public boolean acceptsRow( String oldValue, INumber newValue, PosWindow parentWindow ) {
		try {
			// Lists the sale documents matching the two values, using the column layout from menu
			// configuration entry 0.
			DocumentContainer documentList = DocumentMapper.toDocumentList( MainApplication.getDatabase().getDiscounts().addSaleAmount( oldValue, newValue ) );
			Selectable selectable = new ReceiptChooserItem( this, documentList, ApplicationContext.getMainWindow() );
			MainAppFrame mainWindow = ApplicationContext.getMainWindow();
			DialogContent panel = AppSettings.getInstance().createEditableTable( AppSettings.getMenuConfig().getColumnNames( 0 ), AppSettings.getMenuConfig().getColumnKeys( 0 ), AppSettings.getMenuConfig().getColumnWidths( 0 ), AppSettings.getMenuConfig().getColumnTypes( 0 ), mainWindow, selectable, true, null, null );
			parentWindow.showTabDialog( panel, true );

		} catch( ImportException2 ex ) {
			// A load failure is shown as an error and the row is rejected.
			parentWindow.showError( DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad" ), ex.getMessage(), ex );
			return false;
		} catch( ShiftException ex ) {
			parentWindow.showError( DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad" ), ex.getMessage(), ex );
			return false;
		}

		// receipt is not cleared before the dialog, so if nothing is selected, a receipt from an
		// earlier call is what gets checked here.
		if( receipt == null ) {
			return false;
		}
		if( receipt.getInvoice() != null ) {
			parentWindow.showInfo( DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ), DeliveryMessages2.getInstance().getString( "TVEReclamation.Do_tego_dokumentu_juz_zostala_wystawiona_reklamacja" ) );
			return false;
		}

		return true;
	}
}
