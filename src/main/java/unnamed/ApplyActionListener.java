package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

    final ColumnsEditorPanel owner;

    ApplyActionListener(final ColumnsEditorPanel owner) {
        this.owner = owner;
    }

    /**
     * Closes the editor without saving (setModal restores the columns as they were); a failure
     * is only printed, so the user sees no error.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            ((WindowHandle) owner).setModal(true);
        }
        catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
