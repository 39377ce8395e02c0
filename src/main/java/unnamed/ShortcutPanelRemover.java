/*
 * Runnable that rebuilds the owner's product shortcut tabs. It removes each tab component named
 * "ShortcutPanel" and clears defaultTab if it pointed at one. It then recreates the shortcut panes
 * from the button layout and adds the shortcut tabs again.
 */
package unnamed;

import java.awt.Component;

class ShortcutPanelRemover implements Runnable {

    @Override
    public void run() {
        for (Component component : owner.tabs.getComponents()) {
            // The name must match exactly, case included; components without a name are skipped.
            if (component.getName() != null && component.getName().compareTo("ShortcutPanel") == 0) {
                // Jeżeli panel tabulacji do usunięcia jest domyślnym ekranem,
                // oznaczamy domyślny ekran jako pusty.
                if (owner.defaultTab == component) {
                    owner.defaultTab = null;
                }
                // Faktyczne usunięcie panelu skrótów
                owner.tabs.remove(component);
            }
        }        
        
        // In extended mode the new panes get a context-menu listener around a button-config popup;
        // otherwise null is passed.
        ContextMenuMouseListener rgml = null;
        if (owner.extendedMode)
            rgml = new ContextMenuMouseListener(new ButtonConfigPopupMenu(owner, new ReceiptPanelSection [0], false,
                        false, true, false));
        
        owner.amountField.recreateProductShortcutPanes(owner.panelConfig.buttonLayout, owner.editable2, rgml);
        owner.addShortcutTabs();
    }

    ShortcutPanelRemover(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    final GastroReceiptPanel owner;
}
