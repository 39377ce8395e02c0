/*
 * Implements PosSession3 with no effect: createAction always returns a new NullFiscalSession,
 * configure does nothing and findProduct returns null.
 */
package unnamed;

public class NullFiscalFactory implements PosSession3 {

    @Override
    public StepResult2 createAction(ListUpdateType action) {
        return new NullFiscalSession(this);
    }

    @Override
    public void configure(boolean status, boolean abort) {
    }

    @Override
    public AwaitableProgress findProduct(String barcode) {

        return null;
    }
}
