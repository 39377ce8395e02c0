package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener for the comment field that saves on Enter and consumes all key events.
 */
class EnterKeyCommentListener implements KeyListener {
    final ExternalDocumentEditor owner;	

    EnterKeyCommentListener(ExternalDocumentEditor owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void keyPressed(KeyEvent e) {
        // Key events are consumed so no other handler acts on them.
        e.consume();
    }              

    @Override
    public void keyReleased(KeyEvent e) {
        // Czy zatwierdzenie komentarza klawiszem Enter
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.saveComment();
            // Focus moves on to the next field only after the comment has been saved.
            owner.leftListener.onOpen();
        }

        e.consume();
    }                
    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }                
}
