/*
 * Opens the button layout editor for the frozen side panel, but only after the
 * configuration-button privilege check passes. When editButtonLayout returns true, the popup
 * menu's target rebuilds its layout from its own tab host, window and quick actions panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class FrozenPanelListener implements ActionListener {
    final GastroMainPanel panel;
    final ReceiptPopupMenu menu;

    FrozenPanelListener(ReceiptPopupMenu menu, GastroMainPanel panel) {
        this.menu = menu;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {
            return;
        }
        if (ApplicationContext.getInstance().editButtonLayout(this.menu.target.mainWindow, TabPanelType.PANEL_BOCZNY_ZAMROZONY, false)) {
            this.menu.target.refreshLayout(this.menu.target.tabHost, this.menu.target.mainWindow, this.menu.target.quickActionsPanel);
        }
    }
}
