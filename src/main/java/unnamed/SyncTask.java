package unnamed;

/**
 * Removes the bridge store's web discount rules; a thrown runtime error is wrapped into error.
 */
class SyncTask implements Runnable {
    final PaymentBridge owner;
    ConfigException2 error = null;
    private ProgressLogger callback = null;

    SyncTask(PaymentBridge bridge, ProgressLogger callback) {
        this.owner = bridge;
        this.error = null;
        this.callback = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.owner.store.resetAll();
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
