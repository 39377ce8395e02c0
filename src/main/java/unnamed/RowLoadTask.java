/*
 * Performs one getRecordTail call on the owner's session for request. The accessor goes to result
 * and any failure to error, and latch.end() is called whatever happens.
 */
package unnamed;

class RowLoadTask implements Runnable {

    FieldAccessor result = null;
    DetailedException error = null;
    private Value2 request = null;
    private ProgressLogger latch = null;
    final CategoryManager owner;

    RowLoadTask(CategoryManager aowner, Value2 arequest, ProgressLogger alatch) {
        super();
        owner = aowner;
        request = arequest;
        latch = alatch;
    }

    @Override
    public void run() {

        try {
            result = owner.session.getRecordTail(request);
        } catch (DetailedException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            // Unchecked exceptions are wrapped so callers only need to inspect error.
            error = new DetailedException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
