/*
 * Receipt list listener that re-evaluates the controller's Move button on each checkbox toggle;
 * plain clicks are ignored.
 */
package unnamed;

class MoveSelectionListener implements ItemSelectionListener {
    final MoveReceiptsController owner;

    MoveSelectionListener(MoveReceiptsController tc) {
        owner = tc;
    }

    @Override
    public void onItemClicked(KitchenLine2 item) {
    }

    @Override
    public void onItemToggled(KitchenLine2 item, boolean selected) {
        owner.updateMoveEnabled();
    }
}
