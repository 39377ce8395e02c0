/*
 * When run, reads one record by key with backend.getRecord into item. Every handled failure lands
 * in the single error field, with runtime and data exceptions wrapped into a DetailedException.
 * The latch is ended in finally, so the thread waiting on it resumes on success or failure.
 */
package unnamed;

class FetchItemTask implements Runnable{
    DetailedException error = null;
    FieldAccessor item = null;
    private Value2 key = null;

    private ProgressLogger latch = null;
    final ShiftRepository service;

    FetchItemTask(final ShiftRepository aService, final Value2 aKeyValue, final ProgressLogger aProgress){
        this.service = aService;
        this.key = aKeyValue;
        this.latch = aProgress;
    }
    public void run() {
        try{
            this.item = this.service.backend.getRecord(this.key);
        }
        catch(final DetailedException q){
            this.error = q;
        }
        catch(final RuntimeException ex){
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
