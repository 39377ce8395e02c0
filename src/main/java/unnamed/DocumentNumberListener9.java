/*
 * An action that asks for a document number in a text-edit tab on the editor's session. When the
 * user confirms a non-blank value, it writes the trimmed value to the number field and the
 * editor's document, and sets the title to the parent model's title followed by the number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener9
  implements ActionListener
{
  final JTextField numberField;
  final ReturnToSupplierEditor editor;
  
  DocumentNumberListener9(ReturnToSupplierEditor editor, JTextField numberField)
  {
    this.editor = editor;
    this.numberField = numberField;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    TextFieldEdit textFieldEdit = new TextFieldEdit(this.editor.session, PosKeyDefinitions.okKey, IconRegistry.okIcon, PosKeyDefinitions.cancelKey, IconRegistry.cancelIcon, ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "", ApplicationContext.getSettings().getTextEditMode());
    // The result is read right after showTab returns.
    this.editor.session.showTab(textFieldEdit, true);
    try
    {
      // Cancelled input or blank input such as "   " leaves the field, the document and the title
      // unchanged.
      if ((textFieldEdit.isConfirmed()) && (textFieldEdit.getValue().trim().length() > 0))
      {
        this.numberField.setText(textFieldEdit.getValue().trim());
        this.editor.getDocument().setNumber(textFieldEdit.getValue().trim());
        this.editor.setTitleText(this.editor.parentModel.getTitle() + " " + textFieldEdit.getValue().trim());
      }
    }
    catch (Exception exception)
    {
      // A failure is only printed, and any steps already done stay applied; for example, the field
      // may be updated while the document is not.
      exception.printStackTrace();
    }
  }
}
