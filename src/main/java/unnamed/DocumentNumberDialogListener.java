/*
 * Handles the number button of DeliveryDocumentEditor2: it opens a text dialog and, on a confirmed
 * non-blank entry, writes the trimmed value to the shown field, to the document's external number
 * and into the window title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberDialogListener implements ActionListener {

    final JTextField documentNumberField;
    final DeliveryDocumentEditor2 editor;

    DocumentNumberDialogListener(DeliveryDocumentEditor2 editor, final JTextField documentNumberField) {
            this.editor = editor;
            this.documentNumberField = documentNumberField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog starts with empty strings and uses the application's text-edit font and mode,
        // with OK and cancel keys.
        TextFieldEdit tfe = new TextFieldEdit(editor.session,
                PosKeyDefinitions.okKey, IconRegistry.okIcon,
                PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon,
                ApplicationContext.getSettings().getTextEditFont(),
                DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"),
                "", "", ApplicationContext.getSettings().getTextEditMode());
        editor.session.showTabDialog(tfe, true);
        try {
            // Whitespace-only input is treated like cancel: "  " trims to length 0 and nothing
            // changes.
            if (tfe.isConfirmed() && tfe.getValue().trim().length() > 0 ) {
                    documentNumberField.setText(tfe.getValue().trim());
                    editor.getDocument().setExternalNumber(tfe.getValue().trim());
                    // The title is the parent model's title, a space and the number: a title
                    // "Delivery" and the input " 123 " give "Delivery 123".
                    editor.setTitleText(editor.parentModel.getTitle() + " " + tfe.getValue().trim());
            }
        } catch (Exception ex) {
            // An exception from these updates is printed and not rethrown; steps already done stay
            // in effect.
            ex.printStackTrace();
        }
    }
}
