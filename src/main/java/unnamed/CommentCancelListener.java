package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener wywolywany podczas nacisniecia przycisku anulowania okna z
 * komentarzami.
 */
class CommentCancelListener
        implements ActionListener {
    
    // enclosing object
    final CommentPanel owner;
    
    /**
     * Holds the panel whose dialog is dismissed.
     */
    CommentCancelListener(CommentPanel owner) {
        // The owner's setModal closes the dialog without saving.
        this.owner = owner;
    }
    
    /**
     * Closes without saving; the boolean value is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        // A failure while closing is ignored, so the cancel button always returns normally.
        try {
            // zamknij okno
            owner.setModal(false);
        } catch (ProcessingException pe) {
        }
    }
}
