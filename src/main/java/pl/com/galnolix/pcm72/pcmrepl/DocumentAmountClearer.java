/*
 * Zeroes the money columns of merged document rows when franchise limiting hides amounts. The
 * BezKwotDokTowarowKontrahentow and BezKwotDokTowarow modes both set each listed amount column
 * that the descriptor has to BigDecimal.ZERO. Only the first mode also replaces a non-null KontrId
 * with the configured customer id, or with null if none was given. Any other mode returns the
 * merged row unchanged.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.math.BigDecimal;

import unnamed.FranchiseDataLimit;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.DataException;

class DocumentAmountClearer extends MergeTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;
  private Integer customerId = null;

  public DocumentAmountClearer(ProductReplicator session, FranchiseDataLimit mode, Integer customerId) {
    super();
    this.session = session;
    this.mode = mode;
    this.customerId = customerId;
  }

  @Override
  public Object[] transform(Row descriptor, Object[] row) throws DataException {
    Object[] row_ = super.transform(descriptor, row);

    if (mode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow) {
      // Names the descriptor lacks are skipped, so one list serves tables with different column
      // sets. The same list appears again in the BezKwotDokTowarow branch; editing only one copy
      // makes the two modes zero different columns.
      String[] fields = new String[] {
        "RabatProc",
        "Netto", "Podatek",
        "NettoDet", "PodatekDet",
        "NettoUslugi", "PodatekUslugi",
        "NettoDetUslugi", "PodatekDetUslugi",
        "NettoMag", "PodatekMag",
        "NettoMagUslugi", "PodatekMagUslugi",
        "Razem", "DoZaplaty", "Zaplacono",
        "Kwota1", "Kwota2", "Kwota3", "Kwota4", "Kwota5", "Kwota6",
        "Kwota7", "Kwota8", "Kwota9", "Kwota10", "Kwota11", "Kwota12"
      };
      for (int i = 0; i < fields.length; i++)
        if (descriptor.hasColumn(fields[i]))
          row_[descriptor.getColumn(fields[i]).getIndex()] = BigDecimal.ZERO;
      if (descriptor.hasColumn("KontrId"))
        if (row_[descriptor.getColumn("KontrId").getIndex()] != null) {
          // The replacement keeps the merged value's type: a BigDecimal stays a BigDecimal, and
          // any other type gets the Integer id.
          Object kontrId = row_[descriptor.getColumn("KontrId").getIndex()];
          if (customerId == null)
            row_[descriptor.getColumn("KontrId").getIndex()] = null;
          else
            if (kontrId instanceof BigDecimal)
              row_[descriptor.getColumn("KontrId").getIndex()] = new BigDecimal(customerId);
            else
              row_[descriptor.getColumn("KontrId").getIndex()] = customerId;
        }
    } else
    if (mode == FranchiseDataLimit.BezKwotDokTowarow) {
      String[] fields = new String[] {
        "RabatProc",
        "Netto", "Podatek",
        "NettoDet", "PodatekDet",
        "NettoUslugi", "PodatekUslugi",
        "NettoDetUslugi", "PodatekDetUslugi",
        "NettoMag", "PodatekMag",
        "NettoMagUslugi", "PodatekMagUslugi",
        "Razem", "DoZaplaty", "Zaplacono",
        "Kwota1", "Kwota2", "Kwota3", "Kwota4", "Kwota5", "Kwota6",
        "Kwota7", "Kwota8", "Kwota9", "Kwota10", "Kwota11", "Kwota12"
      };
      for (int i = 0; i < fields.length; i++)
        if (descriptor.hasColumn(fields[i]))
          row_[descriptor.getColumn(fields[i]).getIndex()] = BigDecimal.ZERO;
    }
    return row_;
  }
}
