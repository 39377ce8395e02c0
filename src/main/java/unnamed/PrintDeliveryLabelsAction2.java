/*
 * Command that prints the markdown transfer editor's document with the editor's parent model and a
 * callback panel made by the app settings.
 */
package unnamed;

class PrintDeliveryLabelsAction2 implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/PrintDeliveryLabelsAction2( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		try {
			if( false ) {
				throw (FormatException)null;
			}
			EventQueueCallback callback = AppSettings.getAppSettings().createPanel( DeliveryMessages2.getInstance().getString( "TVEExternalDeliveryCorrection.Wystawienie_dokumentu_dostawy" ), 100, true, false, false, false );
			// The labels print after the document, as in the other label actions.
			owner.printDocument( callback, owner.parentModel );
		} catch( FormatException ex ) {
			// A FormatException from printing is shown to the operator as info under the label
			// print error title, with its localized message, and its stack trace is printed.
			owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEExternalDeliveryCorrection.Blad_podczas_wydruku_etykiet" ), ex.getLocalizedMessage() );
			ex.printStackTrace();
		}

	}

}
