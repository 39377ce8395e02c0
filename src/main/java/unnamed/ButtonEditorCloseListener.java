package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of the button editor: closes the window and leaves the modified flag as it is, so
 * the caller keeps its old buttons.
 */
class ButtonEditorCloseListener implements ActionListener {

    final ButtonEditor owner;

    ButtonEditorCloseListener(ButtonEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setModal(false);
    }
}
