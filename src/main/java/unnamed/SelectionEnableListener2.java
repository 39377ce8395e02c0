package unnamed;

/**
 * {@code ItemSelectionListener} dla listy rachunków wpływający na działanie
 * przycisków w oknie. Klasa wykorzystywana przez {@link ReceiptMergeView}
 */
class SelectionEnableListener2 implements ItemSelectionListener {

    /**
     * Enables the target button only while more than one receipt is checked, since a merge needs
     * at least two.
     */
    final ReceiptMergeView owner;

    SelectionEnableListener2(ReceiptMergeView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(KitchenLine2 item) {
    }

    @Override
    public void onItemToggled(KitchenLine2 item, boolean checked) {
        // The button may not be created yet, so it is checked for null.
        if (owner.targetButton != null) {
            owner.targetButton.setEnabled(owner.receiptTable.getCheckedIds().length > 1);
        }
    }
}
