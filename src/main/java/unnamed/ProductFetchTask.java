/*
 * Reads the document body for the given id from the shift repository's backend on a worker thread.
 * A non-null body is turned into a ShiftTotals2 in product, failures are wrapped into error, and
 * the latch is ended in every case.
 */
package unnamed;

class ProductFetchTask implements Runnable {
  ShiftTotals2 product;
  
  DetailedException error;
  
  private ProgressLogger latch;
  
  private Value2 productId;
  
  final ShiftRepository repository;
  
  ProductFetchTask(ShiftRepository repository, ProgressLogger latch, Value2 productId) {
    this.repository = repository;
    this.product = null;
    this.error = null;
    this.productId = productId;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      FieldAccessor record = this.repository.backend.getDocumentBody(this.productId);
      // A null body leaves both product and error null, so the caller gets neither a result nor a
      // failure.
      if (record != null) {
        this.product = CashReportFactory.createItem(record);
      }
    } catch (ServiceException6 e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (DetailedException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
