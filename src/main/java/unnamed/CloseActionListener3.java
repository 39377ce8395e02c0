/*
 * Button handler that calls the edit panel's setModal(false) on each click, ignoring any
 * ApplicationException that call throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener3 implements ActionListener {

  final VatRateEditPanel editor;

  CloseActionListener3(VatRateEditPanel editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    try {
      editor.setModal(false);
    } catch (ApplicationException applicationexception) {
    }
  }
}
