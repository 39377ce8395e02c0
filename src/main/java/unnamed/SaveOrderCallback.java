/*
 * Saves the document and logs its number at INFO. Any exception from saving is logged at SEVERE
 * with the number, then shown in an error dialog that uses the same message for title and text.
 */
package unnamed;

import java.util.logging.Level;

class SaveOrderCallback implements CommandHandler {

    final ExternalDeliveryDocument document;

    SaveOrderCallback(ExternalDeliveryDocument action) {
        document = action;
    }

    @Override
    public void execute(final BaseMainAppFrame frame) {
        try {
            // The success log runs only when saveDocument returns normally.
            document.saveDocument();
            document.logger.log(Level.INFO, "Zapis dokumentu zamówienia od odbiorcy o numerze: " + document.getDocument().getDocNumber());
        } catch (Exception e) {
            document.logger.log(Level.SEVERE, "Błąd podczas zapisu Zamówienia od Odbiorcy: " + document.getDocument().getDocNumber(), e);
            document.session.showError(DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInternalOrder.Blad_podczas_zapisu_dokumentu"), e);
        }
    }
}
