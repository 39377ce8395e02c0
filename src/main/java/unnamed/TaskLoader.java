/*
 * When run, builds a RuleContext by passing the service and the record from
 * backend.getRecordOrNull to ShiftDocumentFactory.create. Runtime, detailed, shift and data
 * exceptions are each wrapped into a new DetailedException in error. finally ends the latch so the
 * thread waiting on it resumes.
 */
package unnamed;

class TaskLoader implements Runnable{
    RuleContext task = null;
    private Value2 key;
    private ProgressLogger latch;
    DetailedException error = null;
    final ShiftRepository service;

    /**
     * Both result fields start null; after the wait, the caller tells failure from success by
     * whether error is set.
     */
    TaskLoader(ShiftRepository service, ProgressLogger latch, Value2 key){
        this.service = service;
        this.key = key;
        this.latch = latch;
        this.task = null;
        this.error = null;
    }
    public void run() {
        try{
            // marks DataException as possibly thrown for the handler below
            if (false) {
                throw (DataException) null;
            }
            // If getRecordOrNull or create throws, task stays null and error is set.
            this.task = ShiftDocumentFactory.create(this.service.backend.getRecordOrNull(this.key), this.service);
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        catch(DetailedException q){
            this.error = new DetailedException(q.getMessage(), q);
        }
        catch (final ShiftException e) {
                this.error = new DetailedException(e.getMessage(), e);
        }
        catch (final DataException f) {
            this.error = new DetailedException(f.getMessage(), f);
        }
        finally{
            this.latch.end();
        }
    }
}
