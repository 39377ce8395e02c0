package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a copy of this key to the current panel.
 */
class CopyButtonAction implements ActionListener {
    final CardPanelButton2 view;

    CopyButtonAction(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.copyItem();
    }
}
