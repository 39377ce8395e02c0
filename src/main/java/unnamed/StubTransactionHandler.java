/*
 * Session in which every action is a new StubTransactionStep that answers PROCEED; configure does
 * nothing and findProduct returns null.
 */
package unnamed;

public class StubTransactionHandler implements PosSession3 {

    @Override
    public StepResult2 createAction(ListUpdateType updateType) {
        return new StubTransactionStep(this);
    }

    @Override
    public void configure(boolean firstOption, boolean secondOption) {
        // no-op
    }

    @Override
    public AwaitableProgress findProduct(String query) {
        return null;
    }
}
