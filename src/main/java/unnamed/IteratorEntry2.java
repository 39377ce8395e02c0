/*
 * Holds one named cursor registered with an AbstractKeyedDataSet.
 */
package unnamed;

class IteratorEntry2 {
  IteratorEntry2(AbstractKeyedDataSet owner) {
    this.owner=owner;
  }

  String name;
  RefreshableView iterator;
  final AbstractKeyedDataSet owner;
}
