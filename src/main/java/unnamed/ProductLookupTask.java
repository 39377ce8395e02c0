/*
 * Resolves a barcode to a product on a worker thread. It finds the matching ids through the remote
 * service, loads the single match, and stores a minimal record in product; failures go to error.
 * The latch is then ended for DocumentService2.findProductByBarcode.
 */
package unnamed;

class ProductLookupTask implements Runnable {
  FieldAccessor product;
  
  DetailedException error;
  
  StorageException2 notFound;
  
  private String barcode;
  
  private ProgressLogger latch;
  
  final DocumentService2 service;
  
  ProductLookupTask(DocumentService2 service, String barcode, ProgressLogger latch) {
    this.service = service;
    this.product = null;
    this.error = null;
    this.notFound = null;
    this.latch = null;
    this.barcode = barcode;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      Value2[] productIds = this.service.remote.findIds(this.barcode, true);
      // More than one match is rejected as an ambiguous barcode; the StationException is caught
      // below and stored as error.
      if (productIds.length > 1) {
        throw new StationException("Niejednoznaczny kod kreskowy!");
      }

      // An empty id array makes productIds[0] throw ArrayIndexOutOfBoundsException, which the
      // RuntimeException branch stores in error.
      FieldAccessor productRecord = this.service.remote.getRecordAux(productIds[0]);
      // Only ProductId and ProductName are copied, the two fields ProductInfo2 reads.
      FieldStruct record = new FieldStruct();
      record.setIdentifier("ProductId", productIds[0]);
      record.setString("ProductName", productRecord.getString("Name"));
      this.product = record;
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (StorageException2 e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (DataException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (StationException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
