/*
 * The same number-entry flow for an ExternalDeliveryEditor: a confirmed, non-blank value goes into
 * the given text field, the document and the title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener implements ActionListener {

    final JTextField numberField;
    final ExternalDeliveryEditor owner;

    DocumentNumberListener(ExternalDeliveryEditor owner, JTextField numberField) {
        this.owner = owner;
        this.numberField = numberField;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        TextFieldEdit edit = new TextFieldEdit(this.owner.session, PosKeyDefinitions.ACCEPT, IconRegistry.ACCEPT, PosKeyDefinitions.CANCEL, IconRegistry.CANCEL, ApplicationContext.getSettings().getDialogFont(), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getKeyboard());
        this.owner.session.showTabDialog(edit, true);

        try {
            if (edit.isConfirmed() && edit.getValue().trim().length() > 0) {
                this.numberField.setText(edit.getValue().trim());
                this.owner.getDocument().setNumber(edit.getValue().trim());
                // The title is built from the editor's title field; for example, title T and input
                // " 7 " give "T 7".
                this.owner.setTitleText(this.owner.title + " " + edit.getValue().trim());
            }
        } catch (Exception exception) {
            // Any exception is printed and goes no further.
            exception.printStackTrace();
        }

    }
}
