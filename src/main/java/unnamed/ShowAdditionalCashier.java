/*
 * Shows who the receipt's additional operator is and can remove that link. The operator session is
 * cast to OperatorLoginController. With no operator, a translated notice is shown; otherwise the
 * operator's full name is shown. While the panel is not enabled, the user is then asked whether to
 * unlink; YES clears the session and the current user, then redraws the view or resets the fiscal
 * panel. Any runtime exception goes to an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShowAdditionalCashier implements ActionListener {

    final GastroReceiptPanel d;

    ShowAdditionalCashier(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String msg = "";
        try {
            if (((OperatorLoginController) d.receipt.getOperatorSession2()).isEmpty()) {
                msg = Translations.getInstance()
                        .getString(
                                "TVEReceipt.Dodatkowy_operator_nie_przypisany");
                d.dialogs
                        .showMessage(
                                Translations
                                        .getInstance()
                                        .getString(
                                                "TVEReceipt.Dodatkowy_kasjer"),
                                msg);
            }
            else {
                Operator2 operator = ((OperatorLoginController) d.receipt.getOperatorSession2()).get();
                // First and last name are joined by one space, for example X and Y give "X Y".
                msg = operator.getFirstName() + " " + operator.getLastName();
                d.dialogs
                        .showMessage(
                                Translations
                                        .getInstance()
                                        .getString(
                                                "TVEReceipt.Dodatkowy_kasjer"),
                                msg);
                // The unlink question only appears while the panel's enabled flag is false.
                if (! d.enabled) {
                    if (d.dialogs.askQuestion(
                            "",
                            Translations
                                    .getInstance()
                                    .getString(
                                            "TVEReceipt.Czy_usunac_powiazanie_z_dodatkowym_operatorem")) == YesNoOption.YES) {
                        ((OperatorLoginController) d.receipt.getOperatorSession2()).clear();
                        MainApplication.getSessionHolder().setCurrentUser((Operator2) null);
                        // A dirty panel gets a full redraw; otherwise only the fiscal panel is
                        // reset.
                        if (d.dirty) {
                            d.refreshView();
                        }
                        else {
                            d.fiscalPanel.reset();
                        }
                    }
                }
            }
        }
        catch (RuntimeException e) {
            d.dialogs.showError("", e.getMessage(), e);
        }
    }
}
