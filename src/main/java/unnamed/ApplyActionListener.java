package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

    final ColumnsEditorPanel owner;

    ApplyActionListener(final ColumnsEditorPanel owner) {
        this.owner = owner;
    }

    /**
     * Applies the changes with true passed in; a failure is only printed, so the user sees no
     * error.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            owner.applyChanges(true);
        }
        catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
