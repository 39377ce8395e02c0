/*
 * Runs a card payment for the panel's session on a worker thread. It clears the hardware
 * listeners, puts the given text into the panel and marks it shown. It then processes the session
 * unless it is already completed, writing monitoring records around that step, and clears the
 * text. If the session is still incomplete and the panel's screen is set, the target panel is
 * activated again with the hardware registry.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ProcessPaymentTask implements Runnable {
    final String text;
    final CardPaymentPanel target;
    final CardPaymentPanel screen;

    ProcessPaymentTask(CardPaymentPanel centralScreen, String text, CardPaymentPanel target) {
        this.screen = centralScreen;
        this.text = text;
        this.target = target;
    }

    @Override
    public void run() {
        // Hardware listeners stay cleared unless the payment ends incomplete, when target is
        // activated again at the end.
        MainApplication.getHardwareRegistry().clearListeners();
        screen.text = text;
        screen.visibilityShown = true;
        if (!screen.session.isCompleted()) {
            // Monitoring records are written only when a builder exists.
            if (MonitoringFactory.builder != null) {
                MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");
            }
            screen.listener.processSession(screen.session);
            if (MonitoringFactory.builder != null) {
                MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor, String.valueOf(screen.session.isCompleted()));
            }
        }
        // The text is reset whether or not the payment completed.
        screen.text = "";
        // jeśli płatność nie została zakończona
        if (!screen.session.isCompleted() && screen.screen != null) {
            MainApplication.getHardwareRegistry().activate(target);
        }
    }
}
