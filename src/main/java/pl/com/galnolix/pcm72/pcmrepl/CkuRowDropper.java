/*
 * Merge-stage transformer that drops products without a CKU: after the base merge transform, it
 * returns null for a row whose CKU is null or empty, unless the mode is Nie.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.FranchiseDataLimit;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.DataException;

class CkuRowDropper extends MergeTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;

  public CkuRowDropper(ProductReplicator session, FranchiseDataLimit mode) {
    super();
    this.session = session;
    this.mode = mode;
  }

  @Override
  public Object[] transform(Row descriptor, Object[] row) throws DataException {
    Object[] row_ = super.transform(descriptor, row);

    // CKU is read from the incoming row, not the merged one; a descriptor with no CKU column lets
    // every row through.
    if (descriptor.hasColumn("CKU")) {
      String CKU = "";
      if (row[descriptor.getColumn("CKU").getIndex()] != null)
        CKU = (String)row[descriptor.getColumn("CKU").getIndex()];
      if (CKU.length() == 0) {
        if (mode != FranchiseDataLimit.Nie)
          row_ = null;
      }
    }
    return row_;
  }
}
