/*
 * Runs the payment on the thread started by setResizable2. It marks the panel as shown, so
 * setModal keeps the screen open until the session completes, then records a start event. It then
 * runs the transaction through the panel's listener, which must be set, and records whether the
 * session succeeded.
 */
package unnamed;

class VisibilityTask implements Runnable {

    final CardPaymentPanel owner;

    VisibilityTask(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void run() {
        owner.visibilityShown = true;
        MonitoringFactory.builder
                .addSimpleRecord(ModuleRegistry.undefinedModule,
                        CardPaymentResources.sessionStartDescriptor,
                        "");
        // Hand the request over to the transaction listener.
        owner.listener.runTransaction(owner.session);

        MonitoringFactory.builder
                .addSimpleRecord(ModuleRegistry.undefinedModule,
                        CardPaymentResources.paymentAcceptedDescriptor,
                        String.valueOf(owner.session.isSuccessful()));
    }
}
