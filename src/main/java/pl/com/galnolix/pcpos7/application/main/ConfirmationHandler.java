/*
 * Routes printer-mode prompts to the application's static dialogs. Messages become warnings and
 * confirmations become yes/no questions, each called with an empty first argument and the given
 * text.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.PrinterMode;
import unnamed.YesNoOption;
import unnamed.ReceiptException3;

class ConfirmationHandler implements PrinterMode {
    final MainApplication application;

    ConfirmationHandler(MainApplication application) throws ReceiptException3 {
        this.application = application;
    }

    @Override
    public void showMessage(String title) {
        MainApplication.showWarning("", title);
    }

    @Override
    public boolean confirm(String title) {
        // Only an explicit YES maps to true; any other answer gives false.
        YesNoOption askConfirmation = MainApplication.askConfirmation("", title);
        if (askConfirmation == YesNoOption.YES) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showMessage(String title, final boolean next) {
        // The next flag has no effect here, so this overload shows the same warning as the
        // one-argument form.
        MainApplication.showWarning("", title);
    }
}
