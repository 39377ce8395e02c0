/*
 * Performs one writeCategory call on the owner's session for request. The returned accessor goes
 * to result and any failure to error, then latch.end() is called.
 */
package unnamed;

class ResultQueryTask implements Runnable {

    FieldAccessor result = null;
    FieldAccessor request = null;
    DetailedException error = null;
    private ProgressLogger latch = null;
    final CategoryManager owner;

    ResultQueryTask(CategoryManager aowner, FieldAccessor arequest, ProgressLogger alatch) {
        super();
        owner = aowner;
        request = arequest;
        latch = alatch;
    }

    @Override
    public void run() {

        try {
            result = owner.session.writeCategory(request);
        } catch (DetailedException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
        } catch (CauseWrappedException ex) {
            error = new DetailedException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
