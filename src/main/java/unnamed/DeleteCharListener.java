/*
 * Action listener that calls deleteChar on its CardEditorPanel for each action event, ignoring the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCharListener implements ActionListener {

    final CardEditorPanel owner;

    DeleteCharListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.deleteChar();
    }
}
