/*
 * Passes a button action to GroupEditor.save, which stores the name and closes unless saving
 * fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("synthetic-access")
class SaveAction7 implements ActionListener {

  final GroupEditor editor;

  SaveAction7(GroupEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.save();
  }
}
