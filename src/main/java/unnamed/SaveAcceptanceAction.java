/*
 * Command behind "Zapis" that runs the owner's saveDocument and turns any exception into a log
 * entry and an error dialog.
 */
package unnamed;

import java.util.logging.Level;

class SaveAcceptanceAction implements CommandHandler {

    final DeliveryCorrectionAcceptancePanel owner;

    SaveAcceptanceAction(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            this.owner.saveDocument();
        } catch (Exception exception) {
            // The error is logged at SEVERE with the document number in the message. It is then
            // shown to the user with the same localized text as both title and message.
            this.owner.logger.log(Level.SEVERE, "Błąd podczas zapisu akceptacji Rozbieżności Dostawy Zewnętrznej: " + this.owner.getDocument().getDocNumber(), exception);
            this.owner.session.showError(DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Blad_podczas_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEExternalDeliveryCorrectionAcceptation.Blad_podczas_zapisu_dokumentu"), exception);
        }

    }
}
