/*
 * Action listener that opens a text-entry tab dialog for a document number. When a non-blank value
 * is confirmed, it copies the trimmed value into the given text field, the view's document and the
 * view title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberInputListener2 implements ActionListener {
    final JTextField numberField;
    final InternalDeliveryCorrectionView owner;

    DocumentNumberInputListener2(InternalDeliveryCorrectionView owner, JTextField numberField) {
        this.owner = owner;
        this.numberField = numberField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Asks for the document number with empty default values, using the text editor font and
        // keyboard mode from the settings.
        final TextFieldEdit dialog = new TextFieldEdit(owner.session,
            PosKeyDefinitions.okKeys, IconRegistry.okIcon,
            PosKeyDefinitions.cancelKeys, IconRegistry.cancelIcon,
            ApplicationContext.getSettings().getTextEditFont(),
            DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getTextEditMode());
        owner.session.showTabDialog(dialog, true);
        try {
            // A cancelled dialog, or a value made only of spaces, leaves the field, the document
            // and the title unchanged; for example, "  12/A " is stored as "12/A".
            if (dialog.isConfirmed() && dialog.getValue().trim().length() > 0) {
                numberField.setText(dialog.getValue().trim());
                owner.getDocument().setNumber(dialog.getValue().trim());
                owner.setTitleText(owner.parentModel.getTitle() + " " + dialog.getValue().trim());
            }
        } catch (Exception ex) {
            // Any failure while storing the number is only printed. The text field has already
            // been set by then, so it can show a number the document did not take.
            ex.printStackTrace();
        }
    }

}
