/*
 * Handles call events; only an incoming call is acted on. If an operator session exists, it asks
 * the user whether to open a delivery receipt for the caller's number. On yes, a separate thread
 * builds the receipt, and the calling thread waits on a progress window when one is shown.
 * Failures while asking or starting are logged as warnings and not rethrown.
 */
package unnamed;

import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class IncomingCallListener implements CallEventListener {

    @Override
    public void handleEvent(NamedSource source) {
        // MissedCall and any other type fall to default and do nothing.
        switch (source.getTarget()) {
            case IncomingCallReceived:
                boolean isClosed = false;
                try {
                    // isClosed becomes true only when an operator is logged in; without one
                    // getSession throws PosOperationException, which suppresses the prompt.
                    MainApplication.getCoreService().getSession();
                    isClosed = true;
                } catch (PosOperationException ignored) {
                }
                try {
                    if (isClosed && MainApplication.getUiController()
                            .createDialog("Nowy telefon!",
                                    "Nowy telefon z numeru " + source.getName() + ". Czy utworzyć nowy rachunek z dostawą na telefon?")
                            == YesNoOption.YES) {
                        createNewDeliveryReceipt(source.getName());
                    }
                } catch (Exception e) {
                    // Because errors are logged here, handleEvent declares no checked exceptions.
                    MainApplication.getLogger().log(Level.WARNING, "Blad_podczas_przetwarzania_komunikatu_z_GastroPhone", e);
                }
                break;
            default:
                break;
        }
    }

    private void createNewDeliveryReceipt(String phoneNumber) {

        // a progress window is shown only outside the gastronomy modes
        final EventQueueCallback progress =
                !MainApplication.isGastronomyOrLicensed() && !MainApplication.isGastronomyOrModuleJ()
                        ? ApplicationContext.getMainWindow().createPanel(GastroMessages.getGastroBundle().getString("TVEGastroMain.Tworzenie_paragonu"),
                        0, true, false, true, true)
                        : null;

        // The task runs on its own named thread and receives the progress window so it can update
        // and end it.
        new Thread(new ReceiptCreationTask(this, progress, phoneNumber),
                "TMessagesFromGastroPhoneListener.createNewDeliveryReceipt").start();

        try {
            if (null != progress) {
                // When progress is null, this method returns as soon as the thread starts; when it
                // exists, ReceiptCreationTask ends it in a finally block, even if creation fails.
                progress.await();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }
}
