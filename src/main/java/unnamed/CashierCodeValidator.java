/*
 * Applies a code to OperatorPasswordChangeDialog on run. Length 20 or less is written into its
 * card code field. Anything longer, for example 21 characters, produces the warning and leaves the
 * field alone.
 */
package unnamed;

class CashierCodeValidator implements Runnable {

    final OperatorPasswordChangeDialog owner;

    final String code;

    CashierCodeValidator(OperatorPasswordChangeDialog dialog, String text) {
        owner = dialog;
        code = text;
    }

    @Override
    public void run() {
        if (code.length() > 20) {
            owner.window.showWarning("", OperatorMessages2.getInstance().getString("TVELoginChangeEditor.Kod_karty_kasjera_nie_moze_byc_dluzszy_niz_20_znakow"));
        } else {
            owner.cardCodeField.setText(code);
        }
    }
}
