/*
 * Opens packaging turnover acceptance for the frame, passing false as the flag.
 */
package unnamed;

class DocumentAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {		
		DocumentListActions.showPackagingTurnoverAcceptance(a, false);
	}
}
