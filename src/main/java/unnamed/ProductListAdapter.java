/*
 * Serves the barcode format store interface from the database's promotionService, read afresh on
 * each call, so it works only after initialize has assigned that service. Service failures become
 * BarcodeFormatException with the same message and cause.
 */
package unnamed;

class ProductListAdapter implements BarcodeFormatStore {

  final PcPos7Database database;

  ProductListAdapter(PcPos7Database database) {
    this.database = database;
  }

  @Override
  public void removeFormat(Value2 rec) throws BarcodeFormatException {
    try {
      database.promotionService.unregister(rec);
    } catch (ShiftException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public BarcodeFormat[] getFormats() {
    return database.promotionService.getAll();
  }

  @Override
  public boolean isReadOnly() {
    // Reports read-only exactly when the promotion service reports itself empty.
    return database.promotionService.isEmpty();
  }

  @Override
  public void storeFormat(BarcodeFormat newFormat) throws BarcodeFormatException {
    try {
      database.promotionService.register(newFormat);
    } catch (ShiftException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public BarcodeFormat findFormat(String barcode) throws BarcodeFormatException {
    try {
      return database.promotionService.find(barcode);
    } catch (PosOperationException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public pl.com.galnolix.pos72db.ParsedCode findTemplate(String barcode) throws BarcodeFormatException {

    // Passed straight through; this call declares no service exception to convert.
    return database.promotionService.findEntry(barcode);
  }
}
