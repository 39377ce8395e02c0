package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Keeps the edited group's name in step with the name field while the user types; cancel still
 * discards it through group.cancel.
 */
class NameFieldDocumentListener implements DocumentListener {

  final GroupEditor editor;

  NameFieldDocumentListener(GroupEditor editor) {
    this.editor = editor;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    update(e.getDocument());
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    update(e.getDocument());
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    update(e.getDocument());
  }

  private void update(Document document) {
    // The group is cleared once the editor has saved or cancelled.
    if (editor.group == null) {
      return;
    }
    try {
      editor.group.setName(document.getText(0, document.getLength()));
    } catch (BadLocationException ex) {
      // The whole document is read, so the range is always valid.
    }
  }
}
