/*
 * Reloads the reclamation document through a callback panel whose title is the localized
 * reclamation printout text.
 */
package unnamed;

class PrintDocumentAction5 implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/PrintDocumentAction5( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame frame) {
		EventQueueCallback callback = AppSettings.getAppSettings().createPanel(
				DeliveryMessages2.getInstance().getString( "TVEReclamation.Wydruk_reklamacji" ), 100, true, false, false, false );
		owner.reloadDocument( callback );

	}

}
