/*
 * Reads the document summary for the given id from the shift repository's backend on a worker
 * thread. CashReportFactory turns it into a ShiftTotals2 kept in product. Every caught failure
 * type, including DetailedException, is wrapped into a new DetailedException, and the latch is
 * ended last.
 */
package unnamed;

class ProductByIdTask implements Runnable {
  ShiftTotals2 product;
  
  DetailedException error;
  
  private ProgressLogger latch;
  
  private Value2 productId;
  
  final ShiftRepository repository;
  
  ProductByIdTask(ShiftRepository repository, ProgressLogger latch, Value2 productId) {
    this.repository = repository;
    this.product = null;
    this.error = null;
    this.productId = productId;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      FieldAccessor rs = this.repository.backend.getDocumentSummary(this.productId);
      // The summary goes to createItem without a null check; whatever createItem does with null
      // decides the outcome.
      this.product = CashReportFactory.createItem(rs);
    } catch (ServiceException6 e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (DetailedException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } catch (DataException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
