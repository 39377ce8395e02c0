/*
 * Edits the owner's search field from key events. Each typed character except backspace is
 * inserted at the end of the text, and releasing backspace deletes the last character. Edits go
 * through the document, so its document listeners see them.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.BadLocationException;

class SearchKeyListener implements KeyListener {
    
    final DeliveryInfoPanel owner;

    SearchKeyListener(DeliveryInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // The null and length checks keep remove from being called with offset -1 on an empty
            // field.
            if (owner.searchField != null && owner.searchField.getText().length() > 0) {
                try {
                    owner.searchField.getDocument().remove(owner.searchField.getText().length() - 1, 1);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Backspace is skipped here because keyReleased handles it.
        if (owner.searchField == null || e.getKeyChar() == '\b') {
            return;
        }
        try {
            // Every typed char except backspace is appended, other control characters included, and always at the end.
            owner.searchField.getDocument().insertString(owner.searchField.getText().length(), Character.toString(e.getKeyChar()), null);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}
