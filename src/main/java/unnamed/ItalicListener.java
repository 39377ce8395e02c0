/*
 * Relays each click to the editor panel's applyItalic, toggling an i tag pair; the panel attaches
 * it to its justify button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItalicListener implements ActionListener {

    final CardEditorPanel owner;

    ItalicListener(CardEditorPanel owner) {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyItalic();
    }

}
