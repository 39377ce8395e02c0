/*
 * Mirrors a check box into barcode reader settings: on each action the event source, which must be
 * a JCheckBox or the cast throws ClassCastException, passes its selection to owner.setActive.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxActionListener implements ActionListener {

    final LocalConfigDialog controller;
    final BarcodeReaderSettings owner;

    CheckBoxActionListener(BarcodeReaderSettings owner, LocalConfigDialog controller) {
        this.owner = owner;
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox source = (JCheckBox) e.getSource();
        this.owner.setActive(source.isSelected());
    }

}
