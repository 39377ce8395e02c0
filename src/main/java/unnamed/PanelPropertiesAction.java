package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings dialog of the current panel where its context menu was opened.
 */
class PanelPropertiesAction implements ActionListener {
    final CardPanelsManager owner;

    PanelPropertiesAction(CardPanelsManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showPanelDialog(owner.autoPopupMenu == null ? null : owner.autoPopupMenu.getLastLocation());
    }
}
