package unnamed;

/**
 * Exposes promotionService's barcode formats as a BarcodeFormatStore and converts its exceptions
 * to BarcodeFormatException. Reads the field at call time, so it needs initServices to have
 * finished.
 */
class ProductListAdapter implements BarcodeFormatStore {

  final PcPos7Database database;

  ProductListAdapter(PcPos7Database database) {
    this.database = database;
  }

  @Override
  public void addProduct(Value2 rec) throws BarcodeFormatException {
    try {
      database.promotionService.addEntry(rec);
    } catch (ShiftException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public BarcodeFormat[] getProducts() {
    return database.promotionService.getFormats();
  }

  @Override
  public boolean isEmpty() {
    return database.promotionService.isEmpty();
  }

  @Override
  public void addItem(BarcodeFormat newFormat) throws BarcodeFormatException {
    try {
      database.promotionService.addFormat(newFormat);
    } catch (ShiftException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public BarcodeFormat findItem(String barcode) throws BarcodeFormatException {
    try {
      return database.promotionService.findFormat(barcode);
    } catch (PosOperationException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }

  @Override
  public pl.com.galnolix.pos72db.ParsedCode findItemTable(String barcode) throws BarcodeFormatException {

    try {
      return database.promotionService.parseFormat(barcode);
    } catch (PosOperationException ex) {
      throw new BarcodeFormatException(ex.getMessage(), ex);
    }
  }
}
