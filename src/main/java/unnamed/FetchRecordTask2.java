/*
 * When run, reads one record by key through backend.getRecordItem into record. A DetailedException
 * is stored directly, and runtime or data exceptions are wrapped into one. After the latch ends in
 * finally, the caller checks error before using record.
 */
package unnamed;

class FetchRecordTask2 implements Runnable{
    final ShiftRepository service;

    DetailedException error = null;
    FieldAccessor record = null;
    private Value2 key;
    private ProgressLogger latch = null;

    FetchRecordTask2(ShiftRepository service,Value2 key, ProgressLogger latch){
        this.service = service;
        this.key = key;
        this.latch = latch;

    }
    public void run() {
        try{
            this.record = this.service.backend.getRecordItem(this.key);
        }
        catch(DetailedException q){
            this.error = q;
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        catch (final DataException f) {
            this.error = new DetailedException(f.getMessage(), f);
        }
        finally{
            this.latch.end();
        }
    }
}
