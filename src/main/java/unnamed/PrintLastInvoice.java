/*
 * When the fiscal policy check passes, asks whether to reprint the last invoice and, on YES,
 * prints it through the card printer and reports the outcome. The printer returns an int status: 1
 * gives a completion message, 0 gives a warning about the print buffer, and any other value gives
 * a print-error warning.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PrintLastInvoice implements ActionListener {

    final GastroReceiptPanel d;

    PrintLastInvoice(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the policy is not open, the press has no effect.
        if (MainApplication.isFiscaltrustPolicyOpen()) {
            if (d.dialogs.askQuestion("Fiskaltrust", Translations.getInstance().getString(
                    "TNonFoodUiToolkit.Fiskaltrust_Czy_wydrukowac_ostatnia_fakture"))
                    == YesNoOption.YES) {
                
                int isPrinted = MainApplication.getCardPrinter().printLastInvoice();
                if (isPrinted == 1) {
                    d.dialogs.showMessage("Fiskaltrust", Translations.getInstance().getString(
                            "TReceiptAcceptListener.Zakonczono_wydruk_dokumentu"));
                }                
                else {
                    // For example, a status of -1 or 2 falls through to the print-error warning in
                    // the last branch.
                    if (isPrinted == 0) {
                        d.dialogs.showWarning("Fiskaltrust", Translations.getInstance().getString(
                                "TNonFoodUiToolkit.Brak_dokumentow_w_buforze_do_wydruku"));
                    }
                    else {
                        d.dialogs.showWarning("Fiskaltrust", Translations.getInstance().getString(
                                "TMainAppFrame.Blad_wydruku"));
                    }
                }
            }
        }
    }
}
