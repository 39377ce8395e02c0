/*
 * Copies the selected preset's value into the panel's numeric field whenever the table selection
 * changes, including the panel's initial selection and selections made by typed text.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TableSelectionListener implements ListSelectionListener {
    final MultiplierSelectionPanel owner;

    TableSelectionListener(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.textField.setNumber(TNumbersFactory.createNumber(owner.entries[owner.table.getSelectedRow()].getValue()));
    }
}
