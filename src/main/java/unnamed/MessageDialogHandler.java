/*
 * Shows a message through the owning printer's listener when one is set. It then answers the
 * callback with "OK", or with a localized no-listener text when there is no listener.
 */
package unnamed;

class MessageDialogHandler implements Subscriber {
    MessageDialogHandler(final RemoteFiscalPrinter owner) {
        this.printer = owner;
    }
    @Override
    public void subscribe(final String message, final Listener3 messageCallback) {
        String callbackMessage = "OK";
        if(printer.listener != null) {
            printer.listener.showMessage(message);
        } else {
            callbackMessage = MessageBundle13.getInstance().getString(
                    "TRemoteFiscalPrinter.Brak_listenera_do_pokazania_okienka_z_komunikatem");
        }
        // Runs on both paths, so the caller always gets an answer, even when nothing was
        // displayed.
        messageCallback.onEvent(callbackMessage);
    }

    final RemoteFiscalPrinter printer;
}
