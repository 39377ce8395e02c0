/*
 * When run, reads one shift document by key through backend.getShiftDocument into the public
 * document field. A DetailedException is stored in error and a runtime exception is wrapped into
 * one, and the latch is ended in finally.
 */
package unnamed;

class ShiftTimesTask implements Runnable{
    private Value2 key = null;
    public FieldAccessor document = null;
    DetailedException error = null;
    private ProgressLogger latch = null;
    final ShiftRepository service;

    ShiftTimesTask(ShiftRepository service, Value2 key, ProgressLogger latch){
        this.service = service;
        this.key = key;
        this.latch = latch;
    }
    public void run() {
        try{
            this.document = this.service.backend.getShiftDocument(this.key);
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
