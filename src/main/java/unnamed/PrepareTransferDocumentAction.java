/*
 * Sets up how the transfer document prints, then reloads the document through a progress panel
 * callback.
 */
package unnamed;

class PrepareTransferDocumentAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/PrepareTransferDocumentAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame frame) {
		DeliveryPrintElements printElements = owner.getDocument().getPrintElements();
		// The two count columns get the Przychod and Rozchod captions with empty second lines. The
		// two value columns share the Wartosc caption, with Netto or Brutto below it.
		printElements.setColumnText( DocumentColumn.PRODUCTCOUNT, DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Przychod" ), "" );
		printElements.setColumnText( DocumentColumn.ORIGINALPRODUCTCOUNT, DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Rozchod" ), "" );
		printElements.setColumnText( DocumentColumn.NETTOAFTERCORRECTIONVALUE, DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Wartosc" ), DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Netto" ) );
		printElements.setColumnText( DocumentColumn.BRUTTOAFTERCORRECTIONVALUE, DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Wartosc" ), DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Brutto" ) );
		// Both net and gross prices are switched on for the printout.
		printElements.setNettoPrices( true );
		printElements.setBruttoPrices( true );

		// The panel title is a fixed Polish literal, and the numeric and boolean arguments are
		// passed as given.
		EventQueueCallback callback = AppSettings.getAppSettings().createPanel(
				"Wystawienie dokumentu przesunięcia towaru", 100, true, false, false, false );
		// The print settings above must already be in place when reloadDocument receives the
		// callback.
		owner.reloadDocument( callback );

	}

}
