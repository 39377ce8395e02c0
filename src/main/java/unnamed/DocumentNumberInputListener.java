/*
 * Action listener that prompts for a document number in a text edit dialog shown through the
 * owner's session; on a confirmed, non-blank entry it writes the number to the given text field,
 * the document and the editor title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberInputListener implements ActionListener {

    final JTextField textField;
    final DeliveryDocumentEditor4 owner;

    DocumentNumberInputListener(DeliveryDocumentEditor4 owner, JTextField textField) {
        this.owner = owner;
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The dialog opens with empty initial text and takes its font and edit mode from the
        // application settings.
        TextFieldEdit dialog = new TextFieldEdit(owner.session, PosKeyDefinitions.okKey, IconRegistry.okIcon, PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon, ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getTextEditMode());
        owner.session.showTab(dialog, true);
        try {
            // The value is trimmed before use, so "  12/A " becomes "12/A" and the title becomes
            // the parent title plus " 12/A"; blank or cancelled input changes nothing.
            if (dialog.isConfirmed() && dialog.getValue().trim().length() > 0) {
                textField.setText(dialog.getValue().trim());
                owner.getDocument().setNumber(dialog.getValue().trim());
                owner.setTitleText(owner.parentModel.getTitle() + " " + dialog.getValue().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
