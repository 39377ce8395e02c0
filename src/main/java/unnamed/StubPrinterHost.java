/*
 * Session stub: createAction always returns a new StubPrinterSession, configure does nothing, and
 * findProduct returns null.
 */
package unnamed;

public class StubPrinterHost implements PosSession3 {

    @Override
    public StepResult2 createAction(ListUpdateType update) {
        return new StubPrinterSession( this );
    }

    @Override
    public void configure(boolean primary, boolean secondary) {

    }

    @Override
    public AwaitableProgress findProduct(String barcode) {
        return null;
    }
}
