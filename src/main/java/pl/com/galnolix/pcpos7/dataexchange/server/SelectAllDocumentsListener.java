/*
 * On each click, copies the select-all-registers state to every register checkbox, so ticking it
 * selects all registers and unticking it clears them all.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;

class SelectAllDocumentsListener implements ActionListener {

    final DataExchangeDialog form;

    SelectAllDocumentsListener(DataExchangeDialog form) {
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        for (JCheckBox box : (List<JCheckBox>) form.registerCheckBoxes) {
            box.setSelected(form.selectAllRegisters.isSelected());
        }
    }
}
