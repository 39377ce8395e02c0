/*
 * Item filter with special rules for gastro receipt panels: for such a handle matchesAny needs at
 * least one read-only gastro tab, and isExcluded clears only initialized gastro panels.
 */
package unnamed;

class ItemFilter2 implements ItemFilter {
    
    final MainAppFrame mainFrame;

    ItemFilter2(MainAppFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public boolean matchesAny(WindowHandle handle, WindowHandle[] tabs) {
        if (handle instanceof GastroReceiptPanel) {
            // Counts gastro tabs that cannot be edited; for example, tabs [editable gastro, other
            // panel] give 0 and the result is false, while a single read-only gastro tab gives
            // true.
            int uneditable = 0;
            for (int i = 0; i < tabs.length; ++i) {
                if (tabs[i] instanceof GastroReceiptPanel) {
                    if (!((GastroReceiptPanel) tabs[i]).canEdit()) {
                        ++uneditable;
                    }
                }
            }
            return uneditable != 0;
        }

        // Any other handle matches whenever at least one tab exists, whatever the tabs are.
        return tabs.length != 0;
    }

    @Override
    public boolean matches(WindowHandle handle) {
        // An inventory editor in editable mode fails the match only when the inventory tab is blocked.
        if (handle instanceof InventoryDocumentEditor
                && AppSettings.getMenuConfig().isInventoryTabBlocked()
                && ((InventoryDocumentEditor) handle).isEditableMode()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isExcluded(WindowHandle handle) {
        if (handle instanceof GastroReceiptPanel) {
            if (((GastroReceiptPanel) handle).isInitialized()) {
                return false;
            }
        }
        // Every handle except an initialized gastro receipt panel is reported as excluded.
        return true;
    }
}
