package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save key of the receipt screen: the receipt is accepted as a receipt (DocumentType6.RECEIPT),
 * as WasteDocumentEditor accepts a receipt editor, with the given second argument of accept2.
 */
class ReceiptSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    private final String reason;

    ReceiptSaveAction(GastroReceiptPanel screen, String reason) {
        this.screen = screen;
        this.reason = reason;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.RECEIPT, reason);
    }
}
