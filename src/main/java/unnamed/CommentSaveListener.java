package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener wywolywany podczas nacisniecia przycisku zapisywania komentarza.
 */
class CommentSaveListener
        implements ActionListener {
    
    // enclosing object
    final CommentPanel owner;

    /**
     * Holds the panel whose comment is saved.
     */
    CommentSaveListener(CommentPanel  owner){
        // The save goes through owner.saveComment.
        this.owner = owner;
    }
    
    /**
     * Saves the comment and closes the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        owner.saveComment();
    }
}
