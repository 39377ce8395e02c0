package unnamed;

/**
 * Filter of window handles.
 */
class ItemFilter3 implements ItemFilter {

    final MainAppFrame frame;
    private boolean allowEmpty = false;

    /**
     * Creates items filter
     *
     * @param allowEmpty result when no other receipt is non-editable
     */
    public ItemFilter3(MainAppFrame frame, boolean allowEmpty) {
        this.frame = frame;
        this.allowEmpty = allowEmpty;
    }

    /**
     * A receipt that can be edited always matches. One that cannot matches only while another
     * non-editable receipt exists, else the allowEmpty flag decides. The count includes w itself,
     * so c is at least 1 whenever w is in allWindows.
     */
    @Override
    public boolean matchesAny(WindowHandle w, WindowHandle[] allWindows) {

        if (w instanceof GastroReceiptPanel) {
            if (((GastroReceiptPanel) w).canEdit()) {
                return true;
            }
            //Count other receipts that cannot be edited
            int c = 0;
            for (int j = 0; j < allWindows.length; j++) {
                if (allWindows[j] instanceof GastroReceiptPanel && !((GastroReceiptPanel) allWindows[j]).canEdit()) {
                    c++;
                }
            }
            if (c == 0) {
                return (allowEmpty);
            }
        } else if (w instanceof GastroMainPanel) {
            return false; //the main GastroPanel is not enumerated
        } else if (allWindows.length == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean matches(WindowHandle w) {

        //Skip inventory editors when the option is set
        if (w instanceof InventoryDocumentEditor && AppSettings.getMenuConfig().isInventoryTabBlocked()) {
            if (((InventoryDocumentEditor) w).isEditableMode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only initialized receipt panels are kept; every other window, including non-receipt ones, is
     * excluded.
     */
    @Override
    public boolean isExcluded(WindowHandle w) {
        if (w instanceof GastroReceiptPanel && (((GastroReceiptPanel) w).isInitialized())) {
            return false;
        }
        return true;
    }
}
