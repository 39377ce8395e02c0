package unnamed;

import java.util.List;

/**
 * Reads the products with the given ids as product entries (article, name, default barcode).
 * A read failure is kept in error, which ProductManager.findItems rethrows.
 */
class ProductsByIdsTask implements Runnable{
    List result = null;
    MessageException error = null;
    private List ids;
    private ProgressLogger latch = null;
    final ProductManager service;

    ProductsByIdsTask(ProductManager service, List ids, ProgressLogger latch){
        this.service = service;
        this.ids = ids;
        this.latch = latch;
    }
    public void run() {
        try{
            this.result = service.toProductEntries(ids);
        }
        catch(MessageException e){
            this.error = e;
        }
        finally{
            this.latch.end();
        }
    }
}
