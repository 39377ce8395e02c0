/*
 * Routes the cancel button's action to GroupEditor.setModal, which discards edits and closes the
 * editor; any ProcessingException it throws is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("synthetic-access")
class CancelAction8 implements ActionListener {

  final GroupEditor editor;

  CancelAction8(GroupEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      editor.setModal(false);
    } catch (ProcessingException ex) {
    }
  }
}
