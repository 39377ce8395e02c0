package unnamed;

/**
 * Saves one document through the bridge; the caller reads result or error after end() is called.
 */
class SaveTask3 implements Runnable {
    final PaymentBridge owner;
    ConfigException2 error = null;
    /** The document as saved (its DocId, number and counter). */
    FieldAccessor result = null;
    private FieldAccessor document = null;
    private ProgressLogger callback = null;

    SaveTask3(PaymentBridge bridge, FieldAccessor document, ProgressLogger callback) {
        this.owner = bridge;
        this.error = null;
        this.callback = null;
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.result = this.owner.store.finalizeRecord(this.document);
        } catch (ConfigException2 ex) {
            this.error = ex;
        } catch (RuntimeException ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } catch (DocumentException3 ex) {
            this.error = new ConfigException2(ex.getMessage(), ex);
        } finally {
            this.callback.end();
        }

    }
}
