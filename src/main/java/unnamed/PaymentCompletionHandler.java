/*
 * Receives progress and error callbacks while a receipt payment is saved, printed, corrected and
 * followed by top-up and extra prints. Progress callbacks show the current stage in the dialog
 * title. Each error callback clears one success flag, shows the error, and re-enables the dialog
 * controls. close() then decides from those flags whether the payment completed and whether the
 * dialog may finish.
 */
package unnamed;

import java.awt.EventQueue;

import pl.com.galnolix.utilities.numbers.INumber;

class PaymentCompletionHandler implements SaleScreen {

    /**
     * All six flags start true and are only ever cleared, so one error in any stage keeps this
     * handler's outcome a failure.
     */
    private boolean saveOk;
    private boolean printOk;
    private boolean fixOk;
    private boolean topUpOk;
    private boolean topUpPrintOk;
    private boolean extraPrintOk;
    final ReceiptPaymentDialog owner;

    PaymentCompletionHandler(ReceiptPaymentDialog vOwner) {
        owner = vOwner;
        saveOk = true;
        printOk = true;
        fixOk = true;
        topUpOk = true;
        topUpPrintOk = true;
        extraPrintOk = true;
    }

    @Override
    public void onSaving() {
        // Controls are disabled while saving; only the error callbacks and a failed close() turn
        // them back on.
        owner.setControlsEnabled(false);
        if (owner.dialog != null) {
            owner.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Trwa_zapis_do_bazy"));
        }
    }

    @Override
    public void onSaved() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("");
        }
    }

    @Override
    public void showSaveError(Exception e) {
        // Recording the failure before showing the error means close() will refuse completion even
        // if later stages succeed.
        saveOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"),
                NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad_podczas_zapisu_paragonu_do_bazy"), e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void onSaveFinished() {
        if (owner.dialog != null) {
            owner.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Trwa_drukowanie_paragonu"));
        }
    }

    @Override
    public void onPrinted() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("");
        }
    }

    @Override
    public void showPrintError(Exception e) {
        printOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"),
                NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad_podczas_wydruku_paragonu_na_drukarce"), e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void onActivated() {
        if (owner.dialog != null) {
            owner.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Zapisano_paragon_jako_wydrukowany"));
        }
    }

    /**
     * Line, customer message, amount and start notifications have no effect in this dialog.
     */
    @Override
    public void showLines(String[] lines) {
    }

    @Override
    public void showCustomerMessages(String[] lines) {
    }

    @Override
    public void showAmounts(INumber change, INumber due) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void showActivateError(Exception e) {
        fixOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"),
                NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad_podczas_poprawiania_paragonu_w_bazie"), e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void close() {
        // Completion requires every flag to be true. For example, a print error alone sets printOk
        // false, so completed becomes false and controls are re-enabled instead.
        owner.completed = saveOk && printOk && fixOk && topUpOk && topUpPrintOk && extraPrintOk;
        if (owner.completed) {
            Runnable closeTask = new DeferredStartup(this);
            // The deferred task runs immediately on the Swing event thread and is queued there
            // otherwise, so the closing work always runs on that thread.
            if (EventQueue.isDispatchThread()) {
                closeTask.run();
            } else {
                EventQueue.invokeLater(closeTask);
            }
        } else {
            owner.setControlsEnabled(true);
        }
    }

    @Override
    public void showPrepaidError(DeviceException2 e) {
        topUpOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"),
                NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad_podczas_akceptacji_doladowania_rachunku"), e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void stopWaiting() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("");
        }
    }

    @Override
    public void startWaiting() {
        if (owner.dialog != null) {
            owner.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Autoryzacja_platnosci_za_rachunki_doladowania"));
        }
    }

    @Override
    public void showPrepaidPrintError(DeviceException2 e) {
        topUpPrintOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"),
                NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad_podczas_drukowania_doladowania_rachunku"), e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void onPrepaidPrintFinished() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("");
        }
    }

    @Override
    public void onPrepaidPrintStarted() {
        if (owner.dialog != null) {
            owner.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Drukowanie_pokwitowania_zaplaty_za_rachunek_doladowanie"));
        }
    }

    @Override
    public boolean getYesNo(String message) {
        // Only an explicit YES counts as agreement; any other answer returns false.
        return owner.context.askQuestion(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Odpowiedz"), message) == YesNoOption.YES;
    }

    /**
     * Messages are shown in the dialog title rather than in a popup, and are dropped when no
     * dialog exists.
     */
    @Override
    public void showMessage(String message) {
        if (owner.dialog != null) {
            owner.dialog.setTitle(message);
        }
    }

    @Override
    public void waitForOk(String message) {
        // Unlike showMessage, this shows a warning with an empty title, through the context
        // instead of the dialog.
        owner.context.showWarning("", message);
    }

    @Override
    public void showExtraPrintError(Exception e) {
        extraPrintOk = false;
        owner.context.showError(NonFoodMessages.getInstance().getString("TVEReceiptPayment.Blad"), "Błąd podczas drukowania dodatkowych dokumentu", e);
        owner.setControlsEnabled(true);
    }

    @Override
    public void onExtraPrintFinished() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("");
        }
    }

    @Override
    public void onExtraPrintStarted() {
        if (owner.dialog != null) {
            owner.dialog.setTitle("Drukowanie dodatkowych dokumentów powiązanych z paragonem");
        }
    }
}
