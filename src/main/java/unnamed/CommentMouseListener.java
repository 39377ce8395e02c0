/*
 * Opens the owner's comment text dialog on a mouse click when the comment field has focus and is
 * enabled. It then copies the field's text into documentHolder, as the comment key listener does.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class CommentMouseListener extends MouseAdapter{

    final ReclamationDocumentPanel owner;

    CommentMouseListener(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner.commentField.getComponent().hasFocus() && owner.commentField.getComponent().isEnabled()) {
            // A click on an unfocused or disabled field does nothing.
            owner.openTextDialog((JTextField) owner.commentField.getComponent(),
                    DeliveryMessages2.getInstance().getString("TVEReclamation.Komentarz"));
            owner.documentHolder.setCurrent(((JTextField) owner.commentField.getComponent()).getText());
        }
    }
}
