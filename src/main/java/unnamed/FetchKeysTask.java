/*
 * When run, reads a key set from productDb.readNotPrintLabelProducts into keys and ends the latch
 * in finally.
 */
package unnamed;

import java.util.HashSet;

class FetchKeysTask implements Runnable{
    HashSet keys = null;
    private ProgressLogger latch = null;
    DetailedException error = null;
    final ProductManager service;

    FetchKeysTask(ProductManager service, ProgressLogger latch){
        this.service = service;
        this.latch = latch;
    }
    public void run() {
        try{
            this.keys = service.productDb.readNotPrintLabelProducts();
        }
        catch(DetailedException q){
            this.error = q;
        }
        finally{
            this.latch.end();
        }
    }
}
