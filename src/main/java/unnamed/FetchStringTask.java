/*
 * When run, reads a string for one key through productDb.productKompletyRead into text. A
 * DetailedException is stored as is and runtime exceptions are wrapped into one, and the latch is
 * ended in finally.
 */
package unnamed;

class FetchStringTask implements Runnable{
    DetailedException error = null;
    String text = null;
    private Value2 key = null;
    private ProgressLogger latch = null;
    final ProductManager service;

    FetchStringTask(final ProductManager aService, final Value2 aKeyValue, final ProgressLogger aProgress){
        this.service = aService;
        this.key = aKeyValue;
        this.latch = aProgress;
    }
    public void run() {
        try{
            this.text = this.service.productDb.productKompletyRead(key);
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
