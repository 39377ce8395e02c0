/*
 * When run, builds a ReceiptSummary5 for one key through buildProductItem and stores it in task.
 * StorageException2 is kept unchanged in notFound, so the caller can tell a missing item from
 * other failures. A DetailedException is stored in error, and runtime, data, config or any other
 * exception is wrapped into a DetailedException there. The latch is ended in finally after either
 * outcome.
 */
package unnamed;

class LoadTaskByIdTask implements Runnable{
    ReceiptSummary5 task = null;
    DetailedException error = null;
    StorageException2 notFound = null;
    private Value2 key;
    private ProgressLogger latch = null;
    final ProductManager service;

    LoadTaskByIdTask(ProductManager service, Value2 key, ProgressLogger latch){
        this.service = service;
        this.key = key;
        this.latch = latch;
    }
    public void run() {
        try{
            // marks DataException and ConfigException as possibly thrown for the handlers below
            if (false) {
                throw (DataException) null;
            }
            if (false) {
                throw (ConfigException) null;
            }
            this.task = this.service.buildProductItem(key);
        }
        catch(DetailedException q){
            this.error = q;
        }
        catch(RuntimeException ex){
            this.error = new DetailedException(ex.getMessage(), ex);
        }
        catch(StorageException2 je){
            this.notFound = je;
        }
        catch (final DataException f) {
            this.error = new DetailedException(f.getMessage(), f);
        }
        catch (final ConfigException g) {
            this.error = new DetailedException(g.getMessage(), g);
        }
        catch(Exception ex){
            this.error = new DetailedException( ex.getMessage(), ex);
        }
        finally{
            this.latch.end();
        }
    }
}
