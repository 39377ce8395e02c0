package unnamed;

class MessageDialogHandler implements MessageHandler {
    MessageDialogHandler(final RemoteFiscalPrinter owner) {
        this.printer = owner;
    }
    @Override
    public void handle(final String message, final MessageCallback messageCallback) {
        // The callback always gets a response: "OK" when the message was shown, otherwise the
        // localized no-listener text.
        String callbackMessage = "OK";
        // The listener is read on every call, so one set later is picked up.
        if(printer.listener != null) {
            printer.listener.showMessage(message);
        } else {
            callbackMessage = MessageBundle.getBundle().getString(
                    "TRemoteFiscalPrinter.Brak_listenera_do_pokazania_okienka_z_komunikatem");
        }
        messageCallback.respond(callbackMessage);
    }

    final RemoteFiscalPrinter printer;
}
