/*
 * Save command: it asks the element's editor to save and, on any exception, logs it at SEVERE and
 * shows an error that uses the same localized text as both title and message.
 */
package unnamed;

import java.util.logging.Level;

class SaveDocumentAction implements CommandHandler {
    final SaveDocumentElement element;

    SaveDocumentAction(SaveDocumentElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        try {
            element.editor.saveDocument();
        } catch (Exception exception) {
			// The exception goes to the log with its stack before the dialog, so it is kept even
			// if showing the dialog fails.
			element.log.log(Level.SEVERE, "Błąd podczas zapisu dokumentu ", exception);
            element.dialogPanel.showError(DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Blad_podczas_zapisu_dokumentu"),
					DeliveryMessages2.getInstance().getString("TVEDeliveryElementsFactory.Blad_podczas_zapisu_dokumentu"), exception);
        }
    }
}
