/*
 * Carries a price type and a set of boolean flags fixed at construction and answers the
 * ReceiptFlags queries from those fields, while isSaved is handed on to the owning receipt.
 */
package unnamed;

class ExportSettings implements ReceiptFlags {
  
  final ReceiptInfo owner;
  final pl.com.galnolix.pos72db.PriceType db;
  final boolean tracking;
  final boolean verbose;
  final boolean fiscal;
  final boolean offline;
  final boolean testMode;

  ExportSettings(ReceiptInfo owner, pl.com.galnolix.pos72db.PriceType db, boolean tracking, boolean verbose, boolean fiscal, boolean offline, boolean testMode) {
    this.owner = owner;
    this.db = db;
    this.tracking = tracking;
    this.verbose = verbose;
    this.fiscal = fiscal;
    this.offline = offline;
    this.testMode = testMode;
  }
  
  @Override
  public boolean isSaved() {
    
    // With no owner receipt the settings report unsaved rather than failing.
    if ( owner != null ) return owner.isSaved();
    
    return false;
  }

  @Override
  public pl.com.galnolix.pos72db.PriceType getPriceType() {
    return db;
  }
  
  @Override
  public boolean isFiscal() {
    return tracking;
  }
  
  @Override
  public boolean isPrinted() {
    return verbose;
  }
  
  @Override
  public boolean isClosed() {
    return offline;
  }
  
  @Override
  public boolean isCancelled() {
    return testMode;
  }
}
