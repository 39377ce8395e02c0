/*
 * When run, looks up the ids matching the string key with productDb.findIds, then builds a
 * ReceiptSummary5 from the first id through buildProductItem. StorageException2 is kept apart in
 * notFound, and every other exception ends up in error.
 */
package unnamed;

class LoadFirstTaskTask implements Runnable{
    ReceiptSummary5 task = null;
    DetailedException error = null;
    StorageException2 notFound = null;
    private String key = null;
    private ProgressLogger latch = null;
    final ProductManager service;

    LoadFirstTaskTask(ProductManager service, String key, ProgressLogger latch){
        this.service = service;
        this.key = key;
        this.latch = latch;
    }
    public void run() {
        try{
            final Value2[] tasks = this.service.productDb.findIds(key, false);
            // When nothing matches, run returns early: task, error and notFound all stay null, and
            // finally still ends the latch.
            if( tasks.length == 0 ) return;
            this.task = this.service.buildProductItem(tasks[0]);
        }
        catch(DetailedException q){
            this.error = q;
        }
        catch(StorageException2 je){
            this.notFound = je;
        }
        catch(Exception ex){
            this.error = new DetailedException( ex.getMessage(), ex);
        }
        finally{
            this.latch.end();
        }
    }
}
