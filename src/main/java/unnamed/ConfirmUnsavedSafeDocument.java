/*
 * Runs the fiscal daily report, but in some editions first asks the operator to confirm when the
 * safe document is unsaved. A NO answer cancels the report, and a shift error during the check is
 * only printed, so the report still runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ConfirmUnsavedSafeDocument implements ActionListener {

    final GastroReceiptPanel d;

    ConfirmUnsavedSafeDocument(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The check applies only in mini-market, net-product or PosAdmin mode, and only when
        // automatic safe pay-in is set to SumOfPayInShiftClose.
        if ((MainApplication.isMiniMarketOrNetProduct() || MainApplication.getAppMode() ==
                ProgramEdition.PosAdmin)
                && MainApplication.getSessionManager().getAutomaticalySafePayIn() ==
                CashDrawerMode.SumOfPayInShiftClose) {
            try {
                if (! MainApplication.getDatabase().getSafe().isSaved() &&
                        MainApplication.askConfirmation("Sejf zamknięty",
                                "Czy kontynuować bez zapisania dokumentu sejfowego?") ==
                                YesNoOption.NO) {
                    return;
                }
            }
            catch (ShiftException ex) {
                ex.printStackTrace();
            }
        }
        // The second argument is the inverse of the panel's reloading flag.
        DailyReport2.runFiscalReport(true, ! d.reloading);
        d.refreshView();
    }
}
