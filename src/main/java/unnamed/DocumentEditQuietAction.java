/*
 * Opens loss acceptance for the frame, passing false as the flag.
 */
package unnamed;

class DocumentEditQuietAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {	
		DocumentListActions.showLossAcceptance(a, false);
	}
}
