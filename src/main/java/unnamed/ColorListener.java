/*
 * Relays each click to the owning editor panel's chooseColor, which wraps the selection in a
 * chosen font color.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorListener implements ActionListener {

    final CardEditorPanel owner;

    ColorListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.chooseColor();
    }

}
