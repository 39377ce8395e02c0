/*
 * Session for the cashier screen: each createAction returns a new ProceedChecker on the owner,
 * findProduct always returns null and configure does nothing.
 */
package unnamed;

class CallbackFactory implements PosSession3 {
    final CashierScreen owner;

    CallbackFactory(CashierScreen owner) {
        this.owner = owner;
    }

    @Override
    public StepResult2 createAction(ListUpdateType unused) {
        return new ProceedChecker(owner);
    }

    @Override
    public AwaitableProgress findProduct(String no) {
        return null;
    }

    @Override public void configure(boolean clsOnExit, boolean b) {
    }
}
