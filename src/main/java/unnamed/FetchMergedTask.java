/*
 * When run, passes second to productDb.writeProduct and keeps the returned accessor in first.
 * Failures are split into two fields: StorageException2 goes to notFound unchanged, while
 * DetailedException and runtime, device and cause-wrapped exceptions all end up in error, the last
 * three wrapped. The latch is ended in finally, so the caller must check both fields after
 * waiting.
 */
package unnamed;

class FetchMergedTask implements Runnable{
    FieldAccessor first = null;
    FieldAccessor second = null;
    private ProgressLogger latch = null;
    DetailedException error = null;
    StorageException2 notFound = null;
    final ProductManager service;

    FetchMergedTask(ProductManager service, FieldAccessor second, ProgressLogger latch){
        this.service = service;
        this.second = second;
        this.latch = latch;
    }
    public void run() {
        try{
            this.first = this.service.productDb.writeProduct(second);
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
        catch (final DeviceException4 i) {
            this.error = new DetailedException(i.getMessage(), i);
        }
        catch (final CauseWrappedException h) {
            this.error = new DetailedException(h.getMessage(), h);
        }
        finally{
            this.latch.end();
        }
    }
}
