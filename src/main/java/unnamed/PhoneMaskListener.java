/*
 * Reacts to every insert, remove or attribute change in the active field's document by queueing a
 * PhoneMaskTask on the event dispatch thread.
 */
package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Klasa pomocnicza do wstawiania dywizów do numeru telefonu
 */
class PhoneMaskListener implements DocumentListener {

    final PrepaidBillPanel owner;

    PhoneMaskListener(PrepaidBillPanel dialog) {
        owner = dialog;
    }

    private void reformat() {
        // The edit is deferred because a document cannot be changed from inside its own listener
        // callback.
        SwingUtilities.invokeLater(new PhoneMaskTask(this));
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        reformat();
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        reformat();
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        reformat();
    }
}
