/*
 * Opens the owner's realization text dialog on a mouse click, only while the realization field has
 * focus and is enabled. Clicks in any other state are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class RealizationMouseListener extends MouseAdapter{

    final ReclamationDocumentPanel owner;

    RealizationMouseListener(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (owner.realizationField.getComponent().hasFocus() && owner.realizationField.getComponent().isEnabled()) {
            owner.openTextDialog((JTextField) owner.realizationField.getComponent(),
                    DeliveryMessages2.getInstance().getString("TVEReclamation.Realizacja"));
        }
    }
}
