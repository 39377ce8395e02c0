/*
 * Handles the "Zapis" command by running the owner's saveDocument. Any Exception is logged at
 * SEVERE with the document number, shown in an error dialog, and not rethrown to the caller.
 */
package unnamed;

import java.util.logging.Level;

class SaveAction3 implements CommandHandler {

	final ExternalIssueEditor owner;

	SaveAction3( ExternalIssueEditor winner ) {
		this.owner = winner;
	}

	@Override
	public void execute(BaseMainAppFrame main) {
		
		try {
			owner.saveDocument();
		} catch ( Exception ex ) {
			owner.logger.log(Level.SEVERE, "B\u0142\u0105d podczas zapisu dokumentu Wydania Zewn\u0119trznego: " + owner.getDocument().getDocNumber(), ex );
			owner.session.showError(Messages.getInstance().getString( "TVEInternalIssue.Blad_zapisu_dokumentu" ), Messages.getInstance().getString( "TVEInternalIssue.Blad_zapisu_dokumentu" ), ex );
			
		}
	}

}
