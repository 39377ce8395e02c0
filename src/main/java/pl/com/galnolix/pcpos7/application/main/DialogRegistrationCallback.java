/*
 * Passes registration progress to the dialog by wrapping each message in an updater and queuing it
 * on the AWT event thread. A registration handler may therefore call these methods from any
 * thread, while the Swing components themselves are changed only on the event thread. The info,
 * error and success updaters differ in colour and in what they do to the buttons and the
 * registered flag.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.EventQueue;

class DialogRegistrationCallback implements RegistrationCallback {

    //
    //-------------------------------------------------------
    // Fields:
    //-------------------------------------------------------
    //
    final RegistrationDialog dialog;

    //
    //-------------------------------------------------------
    // Constructors:
    //-------------------------------------------------------
    //
    DialogRegistrationCallback(RegistrationDialog dialog) {
        this.dialog = dialog;
    }

    //
    //-------------------------------------------------------
    // Implementation of RegistrationCallback interface:
    //-------------------------------------------------------
    //
    @Override
    public void showInfo(final String message) {
        // Info only recolours the message area and sets its text; the error and success updaters
        // also change the buttons.
        EventQueue.invokeLater(new InfoMessageUpdater(this, message));
    }

    @Override
    public void showError(final String message) {
        EventQueue.invokeLater(new ErrorMessageUpdater(this, message));
    }

    @Override
    public void showSuccess(final String message) {
        EventQueue.invokeLater(new SuccessMessageUpdater(this, message));
    }

}
