/*
 * Passes the triggering event unchanged to the view's showProperties and does nothing else itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the properties dialog of this key.
 */
class ButtonPropertiesAction implements ActionListener {
    final CardPanelButton2 view;

    ButtonPropertiesAction(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.showProperties(e);
    }
}
