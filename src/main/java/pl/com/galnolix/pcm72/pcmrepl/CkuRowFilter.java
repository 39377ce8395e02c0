/*
 * Row filter with no merge step: each row is returned as it is, or as null when its CKU is null or
 * empty and the mode is not Nie; mapColumns keeps the source layout.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.FranchiseDataLimit;
import unnamed.Row;
import unnamed.RowTransformer;

class CkuRowFilter implements RowTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;

  public CkuRowFilter(ProductReplicator session, FranchiseDataLimit mode) {
    this.session = session;
    this.mode = mode;
  }

  @Override
  public Object[] transform(Row descriptor, Object[] row) {
    Object[] row_ = row;

    if (descriptor.hasColumn("CKU")) {
      String CKU = "";
      if (row[descriptor.getColumn("CKU").getIndex()] != null)
        CKU = (String)row[descriptor.getColumn("CKU").getIndex()];
      // Example: a null CKU is treated as "", so with any mode other than Nie the row is dropped,
      // and with Nie it is kept.
      if (CKU.length() == 0) {
        if (mode != FranchiseDataLimit.Nie)
          row_ = null;
      }
    }
    return row_;
  }

  @Override
  public Row mapColumns(Row sourceDescriptor) {

    return sourceDescriptor;
  }
}
