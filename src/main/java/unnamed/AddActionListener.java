/*
 * Button handler that forwards each click to the rate list editor's addRate, which opens a window
 * for a new rate.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {

  final VatRateListEditor editor;

  AddActionListener(VatRateListEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    editor.addRate();
  }
}
