package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button of the button editor: marks the edited lists as modified, so the caller takes them
 * over, and closes the window.
 */
class ButtonEditorSaveListener implements ActionListener {

    final ButtonEditor owner;

    ButtonEditorSaveListener(ButtonEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
        owner.setModal(false);
    }
}
