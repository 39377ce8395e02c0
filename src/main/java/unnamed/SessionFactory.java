/*
 * POS session whose actions always resolve to a ProceedStep. configure does nothing and product
 * lookup returns null.
 */
package unnamed;

public class SessionFactory implements PosSession3 {
    @Override
    public StepResult2 createAction(ListUpdateType listUpdateType) {
        return new ProceedStep(this);
    }

    @Override
    public void configure(boolean isServerVisible, boolean hasGps) {
    }

    @Override
    public AwaitableProgress findProduct(String barcode) {
        return null;
    }
}
