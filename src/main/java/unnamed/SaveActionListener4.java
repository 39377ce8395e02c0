/*
 * Save-button handler: each click runs the list editor's save, which asks for confirmation before
 * saving.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener4 implements ActionListener {

  final VatRateListEditor editor;

  SaveActionListener4(VatRateListEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.save();
  }
}
