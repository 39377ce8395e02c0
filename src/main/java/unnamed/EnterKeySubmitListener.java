/*
 * Key listener for the contractor field that consumes every pressed, released and typed event and,
 * when Enter is released, calls the editor's leftListener.onOpen.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeySubmitListener implements KeyListener {
    final DeliveryDocumentEditor2 editor;

    EnterKeySubmitListener(DeliveryDocumentEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            editor.leftListener.onOpen();
        }
        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }
}
