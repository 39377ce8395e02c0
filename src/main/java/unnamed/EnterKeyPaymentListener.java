package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener that runs the lot type check on Enter and consumes all key events.
 */
class EnterKeyPaymentListener implements KeyListener 
{

    final ExternalDocumentEditor owner;

    EnterKeyPaymentListener(ExternalDocumentEditor owner) 
    {
        super();
        this.owner = owner;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void keyPressed(KeyEvent e) 
    {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Czy zatwierdzenie klawiszem Enter
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // The result of the call is discarded; focus then moves on to the next field.
            owner.isLotTypeDocument();
            owner.leftListener.onOpen();
        }

        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }    
}
