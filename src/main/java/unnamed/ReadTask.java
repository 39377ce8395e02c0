/*
 * Reads a receipt document from the backend on a worker thread and converts it to a Receipt5 with
 * ReceiptRefundFactory.createReceiptFromRecord.
 */
package unnamed;

class ReadTask
  implements Runnable
{
  public Receipt5 result = null;
  private Value2 request = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  ReadTask(ShiftRepository repository, Value2 key, ProgressLogger progress)
  {
    owner = repository;
    request = key;
    done = progress;
  }
  
  @Override
  public void run()
  {
    try
    {
      // The fetch and the conversion both run inside the try, so a failure in either one ends in
      // error.
      result = ReceiptRefundFactory.createReceiptFromRecord(owner.backend.getReceiptDocument(request));
    }
    catch (DetailedException e) {
      // A DetailedException is kept as is; data, receipt, VAT-rate and runtime failures are each
      // wrapped with their message and cause.
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (DataException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (ReceiptException2 e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (VatRateException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      done.end();
    }
  }
}
