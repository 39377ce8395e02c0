/*
 * Save-button handler for the document counter dialog; it delegates to save(), which validates,
 * writes the counter and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCounterListener implements ActionListener {

    final DocumentCounterDialog dialog;

    SaveCounterListener(DocumentCounterDialog _dialog) {
        dialog = _dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.save();
    }
}
