/*
 * Wraps the dialog from ComponentFactory2.newSimpleDialog as a Listener, acting as DialogHandle
 * does: enabling sets modality, visibility passes through, and activate disposes of the dialog.
 */
package unnamed;

class SimpleDialogHandle implements Listener {

    final LocalConfigDialog dialog;

    SimpleDialogHandle(LocalConfigDialog dialog) {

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
