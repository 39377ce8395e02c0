/*
 * Handles the document number field of an internal issue editor. It opens a text dialog through
 * the editor's session, and on a confirmed, non-blank entry writes the trimmed text to three
 * places: the field, the editor's document number, and the editor's title after the parent model's
 * title. A cancelled dialog or a blank entry leaves all three unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberAction implements ActionListener {

    final JTextField documentField;
    final InternalIssueEditor owner;

    DocumentNumberAction(InternalIssueEditor aOwner, JTextField aDocumentField) {
        owner = aOwner;
        documentField = aDocumentField;
    }

    public void actionPerformed(ActionEvent aE) {
        TextFieldEdit dialog = new TextFieldEdit(owner.session, PosKeyDefinitions.CONFIRM, IconRegistry.CONFIRM,
                                   PosKeyDefinitions.CANCEL, IconRegistry.CANCEL,
                                   ApplicationContext.getSettings().getKeyboardLayout(),
                                   DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getDialogOptions());
        owner.session.showTab(dialog, true);
        try {
            if (dialog.isConfirmed()) {
                // The text is trimmed before the length test, so input of only spaces counts as
                // empty: "   " trims to "" and is ignored.
                if (dialog.getValue().trim().length() > 0) {
                    documentField.setText(dialog.getValue().trim());
                    owner.getDocument().setNumber(dialog.getValue().trim());
                    // The number follows the document type's title, so each accepted entry
                    // replaces the number rather than extending the title.
                    owner.setTitleText(owner.parentModel.getTitle() + " " + dialog.getValue().trim());
                    return;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
