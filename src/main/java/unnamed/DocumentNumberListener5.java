/*
 * Handles the document-number edit button. It opens a text-entry dialog, and a confirmed,
 * non-blank input is trimmed and copied to the footer field, the document number and the editor
 * title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener5 implements ActionListener 
{
    final JTextField field;
    final WasteDocumentEditor owner;

    DocumentNumberListener5(final WasteDocumentEditor owner, final JTextField field)
    {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void actionPerformed(ActionEvent ae) 
    {
        TextFieldEdit tfe = new TextFieldEdit(owner.session,
            PosKeyDefinitions.okKey,
            IconRegistry.okIcon,
            PosKeyDefinitions.cancelKey,
            IconRegistry.cancelIcon,
            ApplicationContext.getSettings().getInputFont(),
            DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"),
            "",
            "",
            ApplicationContext.getSettings().getExtraComponent());
        owner.session.showTabDialog(tfe, true);
        try 
        {
            // A cancelled dialog or whitespace-only input changes nothing; input such as "  12 "
            // becomes "12" in all three places.
            if (tfe.isConfirmed() && tfe.getValue().trim().length() > 0) 
            {
                // The field is updated before setNumber runs, so if setNumber throws, the field
                // shows the new text while the document keeps its old number.
                field.setText(tfe.getValue().trim());
                owner.getDocument().setNumber(tfe.getValue().trim());
                owner.setTitleText(owner.parentModel.getTitle() + " " + tfe.getValue().trim());
            }
        } 
        catch (Exception ex) 
        {
            // Any exception from these steps is only printed and is not shown to the user.
            ex.printStackTrace();
        }
    }
}
