/*
 * When run, reads one receipt product through productDb.readReceiptProductByIdAndTime, using the
 * key and the date in param, and stores it in result. Failures are kept in error, with runtime
 * ones wrapped, and the latch is ended in finally on either outcome.
 */
package unnamed;

class FetchWithParamTask implements Runnable{
    FieldAccessor result = null;
    private Value2 key;
    private ProgressLogger latch = null;
    DetailedException error = null;
    CalendarDate param = null;
    final ProductManager service;

    FetchWithParamTask(ProductManager service, Value2 key, ProgressLogger latch, CalendarDate param){
        this.service = service;
        this.key = key;
        this.latch = latch;
        this.param = param;
    }
    public void run() {
        try{
            this.result = this.service.productDb.readReceiptProductByIdAndTime(key,param);
        }
        catch(DetailedException q){
            this.error = q;
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        finally{
            this.latch.end();
        }
    }
}
