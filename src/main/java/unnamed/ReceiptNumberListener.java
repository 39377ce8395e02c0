/*
 * On an action, shows a modal text-entry dialog for the supplier delivery document number. If the
 * user confirms non-blank text, the trimmed number goes into the number field, into the document
 * and into the window title after the parent model's title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ReceiptNumberListener implements ActionListener
{
  ReceiptNumberListener(SupplierDeliveryDocument owner, JTextField numberField)
  {
    this.owner = owner;
    this.numberField = numberField;
  }

  public void actionPerformed(ActionEvent e)
  {
    TextFieldEdit dialog = new TextFieldEdit(owner.session,
        PosKeyDefinitions.confirmKey,
        IconRegistry.confirmIcon,
        PosKeyDefinitions.cancelKey,
        IconRegistry.cancelIcon,
        ApplicationContext.getSettings().getEditFont(),
        DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Wprowadz_numer_dokumentu"),
        "",
        "",
        ApplicationContext.getSettings().getKeyboardMode());
    owner.session.showTabDialog(dialog, true);

    try
    {
      // Cancelled, empty or whitespace-only input changes nothing; for example, " 7/B " is stored
      // as "7/B".
      if (dialog.isConfirmed())
        if (dialog.getValue().trim().length() > 0)
        {
          // The field is updated first, so if setNumber throws, the field keeps the new text while
          // the title stays unchanged.
          numberField.setText(dialog.getValue().trim());
          owner.getDocument().setNumber(dialog.getValue().trim());
          owner.setTitleText(owner.parentModel.getTitle() + " " + dialog.getValue().trim());
        }
    }
    catch (Exception e1)
    {
      // Any failure is only printed; the dialog has already closed.
      e1.printStackTrace();
    }
  }

  final JTextField numberField;
  final SupplierDeliveryDocument owner;
}
