/*
 * Turns merged product rows into their limited form. It drops rows with a null or empty CKU when
 * the mode is not Nie, and clears Producent in BezKwotDokTowarowKontrahentow mode. When an
 * assortment tree is supplied, it writes the name of the top ancestor category into AsortNazwa.
 * mapColumns stores the output descriptor and must run before transform, which writes at that
 * descriptor's indexes.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.DataUtils;
import unnamed.FranchiseDataLimit;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.DataException;

class ProductRowEnricher extends MergeTransformer {

  final ProductReplicator session;
  private FranchiseDataLimit mode = FranchiseDataLimit.Nie;
  private AssortmentTree assortmentTree = null;
  // Deskryptor wiersza wynikowego
  private Row descriptor;

  public ProductRowEnricher(ProductReplicator session, FranchiseDataLimit mode, AssortmentTree assortmentTree) {
    super();
    this.session = session;
    this.mode = mode;
    this.assortmentTree = assortmentTree;
  }

  @Override
  public Row mapColumns(Row sourceDescriptor) {
    // Kept because transform receives only the source descriptor, while Producent and AsortNazwa
    // must be located in the output layout.
    descriptor = super.mapColumns(sourceDescriptor);
    return descriptor;
  }

  @Override
  public Object[] transform(Row sourceDescriptor, Object[] row) throws DataException {
    Object[] row_ = super.transform(sourceDescriptor, row);

    if (sourceDescriptor.hasColumn("CKU")) {
      String CKU = "";
      if (row[sourceDescriptor.getColumn("CKU").getIndex()] != null)
        CKU = (String)row[sourceDescriptor.getColumn("CKU").getIndex()];
      // Wiersze z pustym CKU są pomijane, gdy dane są ograniczane
      if (CKU.length() == 0) {
        if (mode != FranchiseDataLimit.Nie)
          row_ = null;
      }
    }

    // W trybie bez kwot, dokumentów, towarów i kontrahentów
    // producent nie jest przenoszony
    if (mode == FranchiseDataLimit.BezKwotDokTowarowKontrahentow)
      if (row_ != null) {
        row_[descriptor.getColumn("Producent").getIndex()] = null;
      }

    // Jeśli zdefiniowano drzewo asortymentu
    // to uzupełnij kolumnę AsortNazwa
    // nazwą asortymentu-korzenia
    if (assortmentTree != null && row_ != null) {
      // AsId is read from the source row, converted to an int key and followed up through parentId
      // links. Example: node 7 with parent 3, whose parent is null, gives node 3's name.
      String catName = assortmentTree.findRootName(DataUtils.toInt(row[sourceDescriptor.getColumn("AsId").getIndex()]));
      row_[descriptor.getColumn("AsortNazwa").getIndex()] = catName;
    }
    return row_;
  }
}
