package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings of the automatic keys of the current panel.
 */
class AutoButtonPropertiesAction implements ActionListener {
    final CardPanelButton2 view;

    AutoButtonPropertiesAction(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.activate(e);
    }
}
