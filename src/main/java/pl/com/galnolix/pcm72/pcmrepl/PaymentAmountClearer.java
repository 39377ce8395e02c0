/*
 * Limits payment data during a merge when the mode is not Nie. acceptRow rejects PozPar and
 * PozParSzczeg rows whose CKU is null or empty, and transform zeroes each payment-form amount
 * column present in the merged row. With Nie, both steps leave the data untouched.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.math.BigDecimal;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FranchiseDataLimit;
import unnamed.MergeTransformer;
import unnamed.Row;

class PaymentAmountClearer extends MergeTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;

  public PaymentAmountClearer(ProductReplicator session, FranchiseDataLimit mode) {
    super();
    this.session = session;
    this.mode = mode;
  }

  @Override
  protected boolean acceptRow(String sourceId, FieldAccessor row) {
    boolean accept = true;

    if (mode != FranchiseDataLimit.Nie)
      if (sourceId.equalsIgnoreCase("PozPar") || sourceId.equalsIgnoreCase("PozParSzczeg"))
        if (row.hasField("CKU")) {
          // The source name is matched without case, so pozpar also qualifies. If reading CKU
          // throws DataException, accept stays true and the row is kept.
          try {
            if (row.getObject("CKU") == null)
              accept = false;
            else
              if (row.getString("CKU").isEmpty())
                accept = false;
          } catch(DataException ex) {
          }
        }
    return accept;
  }

  @Override
  public Object[] transform(Row descriptor, Object[] row) throws DataException {
    Object[] row_ = super.transform(descriptor, row);

    if (mode != FranchiseDataLimit.Nie) {
      // Only names present in the descriptor are written, so a row without, say, Waluty is left as
      // it is.
      String[] fields = new String[] {
        "Brutto", "OpakZwr", "OpakWyd", "Rabat",
        "Gotowka", "Bony", "Czek", "Karta", "InneFPlat",
        "Waluty", "Przelew", "DodFPlat"
      };
      for (int i = 0; i < fields.length; i++)
        if (descriptor.hasColumn(fields[i]))
          row_[descriptor.getColumn(fields[i]).getIndex()] = BigDecimal.ZERO;
    }
    return row_;
  }
}
