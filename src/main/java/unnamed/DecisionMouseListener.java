/*
 * Opens the owner's decision text dialog on a mouse click, but only while the decision field has
 * focus and is enabled. Nothing is copied to documentHolder.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class DecisionMouseListener extends MouseAdapter{

    final ReclamationDocumentPanel owner;

    DecisionMouseListener(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner.decisionField.getComponent().hasFocus() && owner.decisionField.getComponent().isEnabled()) {
            owner.openTextDialog((JTextField) owner.decisionField.getComponent(),
                    DeliveryMessages2.getInstance().getString("TVEReclamation.Decyzja"));
        }
    }
}
