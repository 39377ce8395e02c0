/*
 * Every action event it receives calls the owner's confirm method; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardEditorConfirmListener implements ActionListener {

    final CardEditorPanel owner;

    CardEditorConfirmListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirm();
    }
}
