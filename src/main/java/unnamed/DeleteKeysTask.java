/*
 * When run, passes the key set to productDb.writeLabelProducts and keeps any DetailedException in
 * error. The latch is ended in finally on both success and failure.
 */
package unnamed;

import java.util.HashSet;

class DeleteKeysTask implements Runnable{
    HashSet keys = null;
    private ProgressLogger latch = null;
    DetailedException error = null;
    final ProductManager service;

    DeleteKeysTask(ProductManager service, HashSet keys, ProgressLogger latch){
        this.service = service;
        this.keys = keys;
        this.latch = latch;
    }
    public void run() {
        try{
            this.service.productDb.writeLabelProducts(keys);
        }
        catch(DetailedException q){
            this.error = q;
        }
        finally{
            this.latch.end();
        }
    }
}
