/*
 * Refreshes the bill panel's services and, when the selected service allows it, adds the next bill
 * and records a bill-payment monitoring entry; otherwise it shows a message.
 */
package unnamed;

class BillActionRunnable implements Runnable {

    final PrepaidBillPanel owner;

    BillActionRunnable(PrepaidBillPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshServices();
        if (owner.selectedService != null) {
            // selectedService must be a BillSession, or the cast throws ClassCastException.
            if (!((BillSession) owner.selectedService).isBillAllowed()) {
                owner.showMessage(NonFoodMessages.getInstance().getString("TVEPrepaidBill.Operacja_niedozwolona"));
            } else {
                ((BillSession) owner.selectedService).addNextBill(owner);
                MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, OperationRegistry.acceptBillPayment, "");
            }
        }
    }
}
