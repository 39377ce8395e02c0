package unnamed;

import java.util.List;

/**
 * Reads the products with the given ids as product entries (article, name, default barcode).
 * Read failures are handled by ProductManager.toProductEntries, so no error field is kept.
 */
class ProductsByIdsTask implements Runnable{
    List result = null;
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
        finally{
            this.latch.end();
        }
    }
}
