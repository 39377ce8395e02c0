/*
 * PosSession3 handed out by SalesController.getSession. Every action request returns a new
 * ProceedPolicy bound to the controller. Product lookup always yields null, and price
 * configuration ignores its arguments.
 */
package unnamed;

class PanelFactory implements PosSession3 {

    final SalesController owner;

    PanelFactory(SalesController owner) {
        this.owner = owner;
    }

    @Override
    public StepResult2 createAction(ListUpdateType updateType) {
        return new ProceedPolicy(this.owner);
    }

    @Override
    public AwaitableProgress findProduct(String barcode) {
        return null;
    }

    @Override
    public void configure(boolean useDefaultPrice, boolean fixedPrice) {
    }
}
