/*
 * Runs a test payment on the panel's session, using the fixed string in testTrack2 as the panel
 * text. It writes monitoring records before and after processing and clears the text afterwards.
 */
package unnamed;

class TestPaymentTask implements Runnable {
    final TestButtonListener listener;

    TestPaymentTask(TestButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String testTrack2 = "4000000000000002=06111260000000600000";
        listener.screen.text = testTrack2;
        listener.screen.visibilityShown = true;

        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");

        // The session is processed without checking isCompleted first, unlike ProcessPaymentTask.
        listener.screen.listener.processSession(listener.screen.session);

        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor,
                String.valueOf(listener.screen.session.isCompleted()));

        // No hardware activation follows, whatever the outcome.
        listener.screen.text = "";
    }
}
