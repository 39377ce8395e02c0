/*
 * Session whose configure does nothing, whose createAction always returns a new NullSession
 * whatever the argument, and whose findProduct returns null.
 */
package unnamed;

public class NullSessionFactory implements PosSession3 {

    @Override
    public void configure(boolean modelOnly, boolean all) {
    }

    @Override
    public StepResult2 createAction(ListUpdateType acceptAction) {
        return new NullSession(this);
    }

    @Override
    public AwaitableProgress findProduct(String query) {
        return null;
    }

}
