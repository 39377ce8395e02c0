/*
 * Command handler that saves the InternalIssueEditor's document; on any exception it logs the
 * failure at SEVERE level with the document number and shows an error dialog.
 */
package unnamed;

import java.util.logging.Level;

class SaveInternalIssueAction implements CommandHandler {

    final InternalIssueEditor owner;

    SaveInternalIssueAction(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        try {
            owner.saveDocument();
        } catch (Exception e) {
            owner.logger.log(Level.SEVERE, "B\u0142\u0105d podczas zapisu Wydania Wewn\u0119trznego: " + owner.getDocument().getDocNumber(), e);
            // The same localized text serves as both the dialog title and its message.
            owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalIssue.Blad_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInternalIssue.Blad_zapisu_dokumentu"), e);
        }

    }
}
