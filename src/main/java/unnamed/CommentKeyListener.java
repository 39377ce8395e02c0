/*
 * Opens the owner's text dialog for the comment field on key release, then copies the field's text
 * into documentHolder. Typed and pressed events are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class CommentKeyListener implements KeyListener{

    final ReclamationDocumentPanel owner;

    CommentKeyListener(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // F2 is excluded, and so is any release while the field is unfocused or disabled.
        if (e.getKeyCode() != KeyEvent.VK_F2) {
            if (owner.commentField.getComponent().hasFocus() && owner.commentField.getComponent().isEnabled()) {
                owner.openTextDialog((JTextField)
                        owner.commentField.getComponent(), DeliveryMessages2.getInstance().getString("TVEReclamation.Komentarz"));
                // Reads the field only after openTextDialog returns, so documentHolder receives
                // the text the field holds once the dialog is done.
                owner.documentHolder.setCurrent(((JTextField) owner.commentField.getComponent()).getText());
            }
        }
    }
}
