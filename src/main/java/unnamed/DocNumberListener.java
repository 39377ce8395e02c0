/*
 * Lets the user enter a document number through a modal text dialog. When the dialog is confirmed
 * with non-blank text, it stores the trimmed number on the owning editor's document and rebuilds
 * the editor title from the parent model's title plus that number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocNumberListener implements ActionListener {

    /**
     * Editor whose session, document, title and parent model the listener reads and updates.
     */
    final ExternalDeliveryEditor2 owner;

    DocNumberListener(final ExternalDeliveryEditor2 document) {
        this.owner = document;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        TextFieldEdit inputDialog = new TextFieldEdit(owner.session,
                PosKeyDefinitions.okKey,
                IconRegistry.ok,
                PosKeyDefinitions.cancelKey,
                IconRegistry.cancel,
                ApplicationContext.getSettings().getTextEditFont(),
                Messages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "",
                "", ApplicationContext.getSettings().getTextEditMode());
        owner.session.showTabDialog(inputDialog, true);

        try {
            // A cancelled dialog or whitespace-only input changes nothing. For example, "  A12 "
            // is stored and shown as "A12".
            if (inputDialog.isConfirmed() && inputDialog.getValue().trim().length() > 0) {
                owner.getDocument().setNumber(inputDialog.getValue().trim());
                owner.setTitleText(owner.parentModel.getTitle() + " " + inputDialog.getValue().trim());
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the button's event dispatch never sees it.
            e.printStackTrace();
        }
    }
}
