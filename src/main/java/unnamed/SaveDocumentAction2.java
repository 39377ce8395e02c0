/*
 * Saves the owning supplier document when its save command runs. Any exception is logged as severe
 * with the document number and then shown with the same localized text as title and message. The
 * exception is not rethrown.
 */
package unnamed;

import java.util.logging.Level;

class SaveDocumentAction2 implements CommandHandler {

    final SupplierDeliveryDocument owner;

    SaveDocumentAction2(SupplierDeliveryDocument supplierDeliveryDocument) {
        this.owner = supplierDeliveryDocument;
    }

    @Override
    public void execute(BaseMainAppFrame frame) {
        try {
            this.owner.saveDocument();
        } catch (Exception e) {
            this.owner.logger.log(Level.SEVERE, "Błąd podczas zapisu zamówienia zewnętrznego: " + this.owner.getDocument().getDocNumber(), e);
            this.owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), e);
        }

    }
}
