package unnamed;

/**
 * Keeps the move button's enabled state in step with the checked receipts.
 */
class MoveSelectionListener implements ItemSelectionListener {
    final MoveReceiptsController owner;

    MoveSelectionListener(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void onItemClicked(KitchenLine item) {
    }

    @Override
    public void onItemToggled(KitchenLine item, boolean selected) {
        owner.updateMoveEnabled();
    }
}
