/*
 * Runs on the event thread after a field edit: parses the text, caps values above 9999, and
 * selects the table row whose preset equals the parsed number.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SyncSelectionRunnable implements Runnable {
    final TextChangeListener owner;

    SyncSelectionRunnable(TextChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int num = TNumbersFactory.createNumber(owner.owner.textField.getText()).asInteger();
        if (num > 9999) {
            // Rewriting the text fires another document event, so a later sync runs with 9999;
            // this pass still matches the uncapped number.
            owner.owner.textField.setText("9999");
        }
        for (int i = 0; i < owner.owner.entries.length; i++)
            if (owner.owner.entries[i].getValue() == num) {
                // Skipping an already selected row ends the cycle of selection, setNumber,
                // document event and sync.
                if (owner.owner.table.getSelectedRow() != i) owner.owner.table.setRowSelectionInterval(i, i);
            }

    }
}
