/*
 * Action listener that lets the user enter a document number in a text edit tab. The trimmed value
 * is then written to the given text field, to the editor's document and to the window title. A
 * cancelled edit or a blank value changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DocumentNumberListener3 implements ActionListener {
  final InventoryDocumentEditor owner;
  final JTextField documentNumber;

  DocumentNumberListener3(InventoryDocumentEditor owner, JTextField documentNumber) {
    this.owner = owner;
    this.documentNumber = documentNumber;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    TextFieldEdit textFieldEdit = new TextFieldEdit(owner.session, PosKeyDefinitions.ACCEPT, IconRegistry.ACCEPT,
            PosKeyDefinitions.CANCEL, IconRegistry.CANCEL,
            ApplicationContext.getSettings().getTextEditFont(), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"), "", "",
            ApplicationContext.getSettings().getTextEditMode());
    // The confirmation flag and the value are read as soon as showTab returns.
    owner.session.showTab(textFieldEdit, true);
    try {
      if (textFieldEdit.isConfirmed() && textFieldEdit.getValue().trim().length() > 0) {
        documentNumber.setText(textFieldEdit.getValue().trim());
        owner.getDocument().setNumber(textFieldEdit.getValue().trim());
        // The title is the parent model title, a space and the trimmed number, e.g. title
        // "Remanent" and input " 12 " give "Remanent 12".
        owner.setTitleText(owner.parentModel.getTitle() + " " + textFieldEdit.getValue().trim());
      }
    }
    catch (Exception ex) {
      // Exceptions are only printed, and any update made before the failing step stays applied.
      ex.printStackTrace();
    }
  }
}
