/*
 * Runnable for a PaymentCompletionHandler. After a 250 ms pause it either sets up numeric-keypad
 * entry on the dialog, when the receipt total is negative and an owner exists, or closes the
 * dialog.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeferredStartup implements Runnable {
    
    DeferredStartup(PaymentCompletionHandler owner) {
        owner_ = owner;
    }

    @Override
    public void run() {
        try {
            // An interrupt only ends the pause early; the check below still runs.
            Thread.sleep(250); //[ms]
        } catch (InterruptedException e ) {
        }
        
        // ujemna wartosc paragonu - obsluga klawiatury numerycznej
        if (owner_.owner.owner != null && (owner_.owner.receipt.getReceiptTotal().signum() == -1)) {

            // The keypad branch needs both a non-null owner and a total whose signum is -1; a zero
            // or positive total, or a missing owner, goes straight to closeDialog.
            owner_.owner.closed
                    = true;
            owner_.owner.confirmButton.setEnabled(true);
            owner_.owner.callback
                    = new NumPadKeyboard(owner_.owner);
            // Keys are registered on the new NumPadKeyboard before it is bound to the confirm
            // button and installed as the keypad dispatcher, so it is complete when input starts
            // arriving.
            owner_.owner.callback.addKeyActions();
            owner_.owner.confirmButton
                    .bindKeys(owner_.owner.buttonKey.getKeyCode(),
                            owner_.owner.callback,
                            owner_.owner.buttonKey.getModifiers());

            MainApplication.getKeypad().setDispatcher(owner_.owner.callback);
            // The printer host buffer is cleared before the dialog is registered as a filter.
            MainApplication.getPrinterHost().clearBuffer();
            MainApplication.getPrinterHost().addFilter(owner_.owner);            
        } else {
            owner_.owner.closeDialog();
        }
    }    
    
    final PaymentCompletionHandler owner_;    
    
}
