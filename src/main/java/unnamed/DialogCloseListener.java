/*
 * Action listener that hides the given JDialog with setVisible(false) on each action event; the
 * window is hidden rather than disposed, so it can be shown again later.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Ukrywa okno dialogowe
 */
class DialogCloseListener implements ActionListener {

    final JDialog dialog;
    final CardPanelsManager owner;

    DialogCloseListener(CardPanelsManager owner, JDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
