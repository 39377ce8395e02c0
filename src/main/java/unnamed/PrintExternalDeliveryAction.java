/*
 * Prints the editor's label buffer, and reports a FormatException to the user with its localized
 * message.
 */
package unnamed;

class PrintExternalDeliveryAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/PrintExternalDeliveryAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		try {
			if( false ) {
				throw (FormatException)null;
			}
			owner.printLabelBuffer();
		} catch( FormatException ex ) {
			// The title uses the external delivery message key, and the stack trace is also
			// printed.
			owner.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEExternalDelivery.Blad_podczas_wydruku_etykiet" ), ex.getLocalizedMessage() );
			ex.printStackTrace();
		}

	}

}
