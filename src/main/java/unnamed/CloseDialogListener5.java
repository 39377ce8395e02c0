package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * ActionListener of the dialog's close button
 * 
 * 
 */
class CloseDialogListener5 implements ActionListener {

    private final JDialog dialog;

    final DispenserPanel owner;

    CloseDialogListener5(DispenserPanel dispenserPanel, JDialog dialog) {
        this.owner = dispenserPanel;
        this.dialog = dialog;
    }

    /**
     * Ukrywa okno po naciśnięciu przycisku Zamknij.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only hides; showQueueDialog disposes after its modal setVisible returns.
        this.dialog.setVisible(false);
    }
}
