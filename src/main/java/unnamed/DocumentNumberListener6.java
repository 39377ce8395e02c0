/*
 * Prompts for a document number in a text dialog when the action fires. A confirmed, non-blank
 * value is written to the given field, the document and the editor title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener6 implements ActionListener{

    final ExternalIssueEditor owner;
    final JTextField numberField;

    DocumentNumberListener6(final ExternalIssueEditor owner, final JTextField numberField){
        this.owner = owner;
        this.numberField = numberField;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TextFieldEdit numberDialog = new TextFieldEdit(owner.session, PosKeyDefinitions.
                okKeys, IconRegistry.saveIcon, PosKeyDefinitions.cancelKeys, IconRegistry.closeIcon,
                ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().
                getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "",
                ApplicationContext.getSettings().getTextEditMode());
        owner.session.showTabDialog(numberDialog, true);

        try {
            // The value must be confirmed and non-blank after trimming. For example, "  A12 " is
            // stored as "A12", while "   " or a cancelled dialog changes nothing.
            if ((numberDialog.isConfirmed()) && (numberDialog.getValue().trim().length() > 0)) {
                // The field is set before the document, so if setNumber throws, the field already
                // shows the new number and the title stays as it was.
                numberField.setText(numberDialog.getValue().trim());
                owner.getDocument().setNumber(numberDialog.getValue().trim());
                // The title becomes the parent model's title, a space, then the trimmed number,
                // e.g. "<title> A12".
                owner.setTitleText(owner.parentModel.getTitle() + " " + numberDialog.getValue().trim());
            }
        } catch (Exception ex) {
            // Any exception from these steps is printed and swallowed.
            ex.printStackTrace();
        }
    }
}
