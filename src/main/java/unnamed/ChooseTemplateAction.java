package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Wybór wzorca przesunięcia: lists the transfer patterns of all products, lets the user pick one
 * and enters its outgoing and incoming lines on the document.
 */
class ChooseTemplateAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/ChooseTemplateAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		try {
			// No product id: the patterns of every product are listed.
			LineItem[] templates = ( ( DocumentService ) MainApplication.getDatabase() ).getLineItems( null );
			LineItem template = MiniMarketFunctions.selectOption( owner.session, templates );
			// Closing the list without a choice leaves the document unchanged.
			if ( template != null ) {
				owner.addItemFromTemplate( template );
			}
		} catch ( DbException | DocumentException e ) {
			e.printStackTrace();
			owner.session.showError( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Blad" ), e.getMessage() );
		}
	}
}
