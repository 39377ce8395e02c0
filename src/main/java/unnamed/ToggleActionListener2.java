/*
 * Copies the owner's own checkBox selection into owner.setActive on each action, so unlike a
 * listener that reads the event source, it works whichever component fires the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener2 implements ActionListener {

    final LocalConfigDialog controller;
    final BarcodeReaderSettings owner;

    ToggleActionListener2(BarcodeReaderSettings owner, LocalConfigDialog controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.setActive(this.owner.checkBox.isSelected());
    }

}
