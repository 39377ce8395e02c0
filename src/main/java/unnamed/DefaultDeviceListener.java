/*
 * Session listener whose createAction always yields a proceed step; configure does nothing and
 * findProduct returns null.
 */
package unnamed;

public class DefaultDeviceListener implements PosSession3 {

    @Override
    public StepResult2 createAction(ListUpdateType type) {
        return new DefaultProceedStep(this);
    }

    @Override
    public void configure(boolean b, boolean b1) {
    }

    @Override
    public AwaitableProgress findProduct(String string) {
        return null;
    }
}
