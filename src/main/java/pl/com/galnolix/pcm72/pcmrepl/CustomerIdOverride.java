/*
 * After the base merge transform, rewrites the KontrId column, only in
 * BezKwotDokTowarowKontrahentow mode. A non-null customer reference becomes the configured
 * customer id, or null when none was given.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.math.BigDecimal;

import unnamed.FranchiseDataLimit;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.DataException;

class CustomerIdOverride extends MergeTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;
  private Integer customerId = null;

  public CustomerIdOverride(ProductReplicator session, FranchiseDataLimit mode, Integer customerId) {
    super();
    this.session = session;
    this.mode = mode;
    this.customerId = customerId;
  }

  @Override
  public Object[] transform(Row descriptor, Object[] row) throws DataException {
    Object[] row_ = super.transform(descriptor, row);

    if (mode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow)
    if (descriptor.hasColumn("KontrId"))
    if (row_[descriptor.getColumn("KontrId").getIndex()] != null) {
      // The new value keeps the type of the merged value: with customerId 5, a BigDecimal 17
      // becomes BigDecimal 5 and an Integer 17 becomes Integer 5. Rows whose KontrId is already
      // null stay null.
      Object kontrId = row_[descriptor.getColumn("KontrId").getIndex()];
      if (customerId == null)
        row_[descriptor.getColumn("KontrId").getIndex()] = null;
      else
        if (kontrId instanceof BigDecimal)
          row_[descriptor.getColumn("KontrId").getIndex()] = new BigDecimal(customerId);
        else
          row_[descriptor.getColumn("KontrId").getIndex()] = customerId;
    }
    return row_;
  }
}
