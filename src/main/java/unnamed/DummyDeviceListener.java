/*
 * Works like DefaultDeviceListener, but each action it creates is a ProceedStep2 bound to the
 * NcrPosHandler given at construction; configure is a no-op and findProduct returns null.
 */
package unnamed;

class DummyDeviceListener implements PosSession3 {

    final NcrPosHandler owner;

    DummyDeviceListener(NcrPosHandler owner) {
        this.owner = owner;
    }

    @Override
    public StepResult2 createAction(ListUpdateType type) {
        return new ProceedStep2(owner);
    }

    @Override
    public void configure(boolean b, boolean b1) {
    }

    @Override
    public AwaitableProgress findProduct(String string) {
        return null;
    }
}
