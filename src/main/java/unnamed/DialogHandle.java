/*
 * Wraps the dialog built by ComponentFactory2.newDialog as a Listener: enabling sets the dialog's
 * modality, and activate disposes of the dialog rather than showing it.
 */
package unnamed;

class DialogHandle implements Listener {

    final LocalConfigDialog dialog;

    DialogHandle(LocalConfigDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public void setEnabled(boolean value) {

        dialog.setModal(value);

    }

    @Override
    public void setVisible(boolean value) {

        dialog.setVisible(value);

    }

    @Override
    public void activate() {

        dialog.dispose();

    }

}
