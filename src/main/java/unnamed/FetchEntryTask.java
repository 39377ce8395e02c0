/*
 * When run, fetches one document by key through backend.getDocument and stores it in entry. A
 * DetailedException is kept as is. Runtime and data exceptions are wrapped into a
 * DetailedException, so the caller checks a single error field. The latch is ended in finally
 * either way.
 */
package unnamed;

class FetchEntryTask implements Runnable{
    DetailedException error = null;
    FieldAccessor entry = null;
    private Value2 key = null;
    private ProgressLogger latch = null;
    final ShiftRepository service;

    FetchEntryTask(final ShiftRepository aService, final Value2 aKeyValue, final ProgressLogger aProgress){
        this.service = aService;
        this.key = aKeyValue;
        this.latch = aProgress;
    }
    public void run() {
        try{
            this.entry = this.service.backend.getDocument(this.key);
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
