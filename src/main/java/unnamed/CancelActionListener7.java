/*
 * Cancel-button handler. Each click calls the list editor's setModal(false), which discards
 * unsaved changes after confirmation. An ApplicationException from that call is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener7 implements ActionListener {

  final VatRateListEditor editor;

  CancelActionListener7(VatRateListEditor editor) {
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
