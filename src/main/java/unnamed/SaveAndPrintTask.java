/*
 * Runs the save-then-print sequence for the owning ReceiptEditor2, reports each step to the
 * SaleScreen, and moves owner.status through STARTED, INACTIVE_SAVED, PRINTED, ACTIVATED and
 * FINISHED. Saving hands the receipt record to the session discounts. If saving or the nota print
 * fails, the task shows the error, closes the monitor, unlocks owner.editState and stops. On
 * success it clears the prepaid sessions, updates sourceReceipt from the receipt, marks the owner
 * closed, locks the transaction and starts the cache receipt. It then unlocks editState and tells
 * the cashier event listener the summed component total.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.cashierevents.ReceiptAdapter;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SaveAndPrintTask implements Runnable {
    private SaleScreen progressMonitor;
    private boolean printAfterSave;
    final ReceiptEditor2 owner;

    public SaveAndPrintTask(ReceiptEditor2 owner, SaleScreen progressMonitor, boolean printAfterSave) {
        this.owner = owner;
        // These defaults are overwritten by the constructor arguments on the next lines.
        this.progressMonitor = null;
        this.printAfterSave = true;
        this.progressMonitor = progressMonitor;
        this.printAfterSave = printAfterSave;
    }

    @Override
    public void run() {
        // Fixed values passed to startReceipt: not filled, zero received and change, and no card
        // rules.
        boolean filled = false;
        INumber receivedValue = TNumbersFactory.ZERO;
        INumber changeValue = TNumbersFactory.ZERO;
        CardRule[] cardRules = new CardRule[0];

        this.progressMonitor.onStarted();
        this.owner.status = SaveAndPrintState.STARTED;
        this.progressMonitor.onSaving();
        try {
            // Each failure path here closes the monitor and unlocks editState before returning, so
            // the editor is not left locked.
            ReceiptRefundFactory.getSession().getDiscounts().setProduct(this.owner.receipt.getRecord());
        }
        catch (ShiftException ex) {
            this.progressMonitor.showSaveError(new PhoneException(ex.getMessage(), ex));
            this.progressMonitor.close();
            this.owner.editState.unlock();
            return;
        }
        catch (RuntimeException ex) {
            this.progressMonitor.showSaveError(new PhoneException(Messages.getBundle().getString("TReceiptEditor.Blad_podczas_zapisu_niekatywnego_dokumentu"), ex));
            this.progressMonitor.close();
            this.owner.editState.unlock();
            return;
        }
        this.progressMonitor.onSaved();
        this.owner.status = SaveAndPrintState.INACTIVE_SAVED;

        this.progressMonitor.onSaveFinished();
        // The finisher runs only when printAfterSave is set; the nota print below runs either way.
        if (this.printAfterSave) {
            this.owner.documentFinisher.finish();
        }

        // This warning is logged on every successful save, even when finish() ran.
        ReceiptRefundFactory.getSettings().log(Level.WARNING, Messages.getBundle().getString("TReceiptEditor.pominieto_wydruk_fiskalny"));

        ReceiptTotals totals = this.owner.receipt.getTotals();
        // Missing or non-storno totals are replaced by NullPrintSettingsAdapter, whose isStorno
        // returns true.
        if ((totals == null) || (!totals.isStorno())) {
            this.owner.receipt.setTotals(new NullPrintSettingsAdapter(this));
        }
        try {
            // The receipt number is the numbering index as a decimal string; it must be read here,
            // because receiptNumbering is set to null further down.
            this.owner.printNotaDocument(this.progressMonitor, this.owner.receipt.getPrintData(), Integer.toString(this.owner.receiptNumbering.getIndex()));
        }
        catch (FormatException ex) {
            this.progressMonitor.showPrintError(new PhoneException(Messages.getBundle().getString("TReceiptEditor.Blad_podczas_wydruku_noty_winietkowej"), ex));
            this.progressMonitor.close();
            this.owner.editState.unlock();
            return;
        }

        this.progressMonitor.onPrinted();
        this.owner.status = SaveAndPrintState.PRINTED;

        this.owner.prepaidSession = null;
        this.owner.prepaidSessions = null;

        this.progressMonitor.onActivated();
        this.owner.status = SaveAndPrintState.ACTIVATED;

        // sourceReceipt is updated from the saved receipt before the numbering is dropped and the
        // editor is marked closed.
        this.owner.sourceReceipt.update(this.owner.receipt, true);

        this.owner.receiptNumbering = null;
        this.owner.closed = true;

        if (this.owner.getTransaction() != null) {
            LoyaltyTransInfoAdapter transInfo = new LoyaltyTransInfoAdapter(this.owner);
            try {
                // A failure to lock is logged at SEVERE and does not stop the run.
                this.owner.getTransaction().setLocked(true, transInfo);
            } catch (DiscountException3 ex) {
                ReceiptRefundFactory.getSettings().log(Level.SEVERE, ex.getMessage(), ex);
            }
        }

        ReceiptRefundFactory.getCache().startReceipt(this.owner.sourceReceipt, filled, receivedValue, changeValue, TNumbersFactory.ZERO, cardRules,
                this.owner.getDocumentType());

        this.owner.status = SaveAndPrintState.FINISHED;

        this.owner.editState.unlock();

        if (this.owner.cashierEventListener != null) {

            INumber total = TNumbersFactory.ZERO;
            try {
                // Sums the component values; for example, 10.00 and 5.50 give 15.50. If reading
                // the components fails, the sum reached so far is sent.
                for (SaleTotals component : this.owner.sourceReceipt.getComponents()) {
                    total = total.add(component.getValue());
                }
            }
            catch (ReceiptEditingException ex) {
                ex.printStackTrace();
            }
            int documentNumber = 0;
            // The document number stays 0 when it cannot be read.
            try {
                documentNumber = this.owner.sourceReceipt.getDocumentNumber();
            }
            catch (ReceiptException2 ex) {
            }
            this.owner.cashierEventListener.onDocumentClosed(this.owner.sourceReceipt.getPosInfo().getId(), this.owner.sourceReceipt.getTimestamp(), total, "", documentNumber, "NotaWinietkowa",
                    new ReceiptAdapter(new LoyaltyTransInfoAdapter(this.owner)));
        }

        // On the success path the monitor is closed only after the listener has been notified.
        this.progressMonitor.close();
    }
}
