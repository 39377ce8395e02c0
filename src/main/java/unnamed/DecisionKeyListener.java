/*
 * Opens the owner's text dialog for the decision field when any key but F2 is released while that
 * field has focus and is enabled. Unlike the comment listener, it writes nothing to documentHolder
 * afterwards.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class DecisionKeyListener implements KeyListener{

    final ReclamationDocumentPanel owner;

    DecisionKeyListener(final ReclamationDocumentPanel owner){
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
        // Only key release acts; F2 is skipped here.
        if (e.getKeyCode() != KeyEvent.VK_F2) {
            if (owner.decisionField.getComponent().hasFocus() && owner.decisionField.getComponent().isEnabled()) {
                owner.openTextDialog((JTextField) owner.decisionField.getComponent(),
                        DeliveryMessages2.getInstance().getString("TVEReclamation.Decyzja"));
            }
        }
    }
}
