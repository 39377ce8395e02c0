/*
 * Delegates each button press to the CardPanelButton2 it was given.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes this key from the current panel.
 */
class DeleteButtonAction implements ActionListener {
    final CardPanelButton2 view;

    DeleteButtonAction(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is ignored; removeItem alone decides what goes.
        view.removeItem();
    }
}
