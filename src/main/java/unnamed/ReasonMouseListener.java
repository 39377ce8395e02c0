/*
 * Opens the owner's reason text dialog on a mouse click, only while the reason field has focus and
 * is enabled. Nothing is copied back to documentHolder.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class ReasonMouseListener extends MouseAdapter{

    final ReclamationDocumentPanel owner;

    ReasonMouseListener(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner.reasonField.getComponent().hasFocus() && owner.reasonField.getComponent().isEnabled()) {
            owner.openTextDialog((JTextField) owner.reasonField.getComponent(),
                    DeliveryMessages2.getInstance().getString("TVEReclamation.Powod"));
        }
    }
}
