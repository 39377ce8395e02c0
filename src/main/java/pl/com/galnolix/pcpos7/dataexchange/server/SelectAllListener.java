/*
 * When the select-all box is clicked, copies its state to each document type box in the dialog.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

class SelectAllListener implements ActionListener {

    final DataExchangeDialog dialog;

    SelectAllListener(DataExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Iterator ii = dialog.documentCheckBoxes.iterator();
        while (ii.hasNext()) {
            JCheckBox checkBox = (JCheckBox) ii.next();
            // Skips the select-all box itself in case it appears in the list.
            if (!checkBox.equals(dialog.selectAllDocuments)) {
                checkBox.setSelected(dialog.selectAllDocuments.isSelected());
            }
        }
    }

}
