/*
 * Command that switches the external delivery editor into editable mode and then logs, at INFO
 * level, a localized start-of-edit message followed by the document number.
 */
package unnamed;

import java.util.logging.Level;

class EditInternalOrderAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    EditInternalOrderAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.setEditable(true); // ustawienie aby dokument był edytowalny
        owner.logger.log(Level.INFO, DeliveryMessages2.getInstance().getString("TVEInternalOrder.Rozpoczecie_edycji_dokumentu_zamowienia_wewnetrznego_o_numerzee") + owner.getDocument().getDocNumber());
    }
}
