/*
 * Reprints the last receipt after the operator confirms, but only while the fiscal policy check
 * passes. The card printer's int result picks the dialog: 1 is success, 0 is a buffer warning, and
 * every other value is a print-error warning.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PrintLastReceipt implements ActionListener {

    final GastroReceiptPanel d;

    PrintLastReceipt(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With the policy closed, no question is asked and nothing is printed.
        if (MainApplication.isFiscaltrustPolicyOpen()) {
            if (d.dialogs.askQuestion("Fiskaltrust",
                    Translations.getInstance().getString("TNonFoodUiToolkit.Fiskaltrust_Czy_wydrukowac_ostatni_paragon"))
                    == YesNoOption.YES) {

                // Only a result of exactly 1 counts as success.
                int isPrinted = MainApplication.getCardPrinter().printLastReceipt();
                if (isPrinted == 1) {
                    d.dialogs.showMessage("Fiskaltrust",
                            Translations.getInstance().getString(
                                    "TReceiptAcceptListener.Zakonczono_wydruk_dokumentu"));
                }
                else {
                    if (isPrinted == 0) {
                        d.dialogs.showWarning("Fiskaltrust",
                                Translations.getInstance().getString(
                                        "TNonFoodUiToolkit.Brak_dokumentow_w_buforze_do_wydruku"));
                    }
                    else {
                        d.dialogs.showWarning("Fiskaltrust",
                                Translations.getInstance()
                                        .getString("TMainAppFrame.Blad_wydruku"));
                    }
                }
            }
        }
    }
}
