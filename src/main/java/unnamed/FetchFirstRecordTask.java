/*
 * When run, loads the records for the given keys through productDb.loadRecords, keeps only the
 * first in record, and ends the latch in finally.
 */
package unnamed;

class FetchFirstRecordTask implements Runnable{
    FieldAccessor record = null;
    private Value2[] keys;
    private ProgressLogger latch = null;
    DetailedException error = null;
    final ProductManager service;

    FetchFirstRecordTask(ProductManager service, Value2[] keys, ProgressLogger latch){
        this.service = service;
        this.keys = keys;
        this.latch = latch;
    }
    public void run() {
        try{
            // An empty result array throws ArrayIndexOutOfBoundsException here. The
            // RuntimeException handler turns it into error, so record stays null.
            this.record = this.service.productDb.loadRecords(keys)[0];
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
