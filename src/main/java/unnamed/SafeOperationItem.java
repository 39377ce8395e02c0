/*
 * Pairs one SafeButton operation with a display caption for a HierarchyNodeA tree. Each new item
 * fills its own captions table from MessagesBundle2 and takes the entry at the operation's
 * ordinal. The caption can be replaced through setLabel, but getParent builds a fresh item whose
 * caption comes from the table again.
 */
package unnamed;

class SafeOperationItem implements HierarchyNodeA {
    private SafeButton operation = null;
    private String caption = "";
    /**
     * Indexed by SafeButton ordinal, so entry n must describe the n-th constant in declaration
     * order. A constant at or past the array length makes the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] captions = new String[]{
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Otwarcie_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Zamkniecie_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Wplata_do_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Wyplata_z_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Wydanie_z_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Przyjecie_do_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Rozliczenie_sejfu"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Raport_stanu_srodkow_w_sejfie"),
            MessagesBundle2.getInstance().getString("TLibParamsEditors.Raport_historii_operacji_na_sejfie")
            };

    /**
     * A null value fails with NullPointerException on ordinal().
     */
    SafeOperationItem(SafeButton value) {
        operation = value;
        caption = captions[value.ordinal()];
    }

    @Override
    public SafeButton getSafeButton() {
        return operation;
    }

    @Override
    public String getLabel() {
        return caption;
    }

    @Override
    public void setLabel(String label) {
        caption = label;
    }

    /**
     * Returns a new item for the same operation rather than a stored parent, so a label set with
     * setLabel is not carried over.
     */
    @Override
    public HierarchyNodeA getParent() {
        return new SafeOperationItem(operation);
    }

}
