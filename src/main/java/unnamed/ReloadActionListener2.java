/*
 * Button handler that calls the edit panel's save() on each click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener2 implements ActionListener {

  final VatRateEditPanel editor;

  ReloadActionListener2(VatRateEditPanel editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.save();
  }
}
