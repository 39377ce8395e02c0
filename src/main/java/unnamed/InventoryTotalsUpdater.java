package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Passes the surplus, shortage and balance totals pushed by the inventory controller to the
 * editor's totals fields.
 */
class InventoryTotalsUpdater implements TotalsListener {
  final InventoryDocumentEditor owner;

  InventoryTotalsUpdater(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void onTotalsChanged(INumber total, INumber tax, INumber net) {
    owner.updateDifferences(total, tax, net);
  }
}
