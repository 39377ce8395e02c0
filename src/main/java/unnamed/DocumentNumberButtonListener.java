/*
 * Lets the user type a document number in a dialog. When the entry is confirmed, the number goes
 * into the header field, the document and the window title of a DeliveryCorrectionAcceptancePanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberButtonListener implements ActionListener {

    final JTextField numberField;
    final DeliveryCorrectionAcceptancePanel owner;

    DocumentNumberButtonListener(DeliveryCorrectionAcceptancePanel owner, JTextField numberField) {
        this.owner = owner;
        this.numberField = numberField;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        TextFieldEdit edit = new TextFieldEdit(this.owner.session, PosKeyDefinitions.ACCEPT, IconRegistry.ACCEPT, PosKeyDefinitions.CANCEL, IconRegistry.CANCEL, ApplicationContext.getSettings().getDialogFont(), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getKeyboard());
        this.owner.session.showTabDialog(edit, true);

        try {
            // Input is trimmed, and a cancelled dialog or blank input changes nothing. For "  K12
            // ", the field and the document get "K12", and the title becomes the parent model's
            // title plus " K12".
            if (edit.isConfirmed() && edit.getValue().trim().length() > 0) {
                this.numberField.setText(edit.getValue().trim());
                this.owner.getDocument().setNumber(edit.getValue().trim());
                this.owner.setTitleText(this.owner.parentModel.getTitle() + " " + edit.getValue().trim());
            }
        } catch (Exception exception) {
            // A failure is only printed, and anything already set before it keeps its new value.
            exception.printStackTrace();
        }

    }
}
