/*
 * Adapts a JDialog to the Listener interface: setEnabled toggles modality, setVisible shows or
 * hides the dialog, and activate disposes it.
 */
package unnamed;

import javax.swing.JDialog;

class DialogWrapper implements Listener {

    JDialog dialog = null;

    public DialogWrapper(JDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void setEnabled(boolean b) {

        dialog.setModal(b);
    }

    @Override
    public void setVisible(boolean b) {

        dialog.setVisible(b);
    }

    @Override
    public void activate() {
        dialog.dispose();
    }
}
