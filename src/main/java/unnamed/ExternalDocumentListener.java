package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Opens the loyalty summary window for the current receipt with the default keyboard, modally.
 */
class ExternalDocumentListener implements ActionListener {

    final GastroReceiptPanel owner;

    ExternalDocumentListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WindowHandle wc = ViewFactory.createIndexedView(owner.dialogs, PosKeyDefinitions.defaultKeyboard, IconRegistry.loyaltyPc, owner.receipt);
        owner.dialogs.showTab(wc, true);
    }
}
