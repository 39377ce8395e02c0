/*
 * Runs reclamation acceptance for the frame, passing false as the flag.
 */
package unnamed;

class DocumentDQuietAction implements CommandHandler {

	@Override
	public void execute(BaseMainAppFrame a) {	
		MiniMarketFunctions.acceptReclamation(a, false);
	}
}
