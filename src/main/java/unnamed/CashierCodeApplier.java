/*
 * Runnable for OperatorPasswordChangeDialog. A code of at most 20 characters, for example exactly
 * 20, replaces the dialog's card code field text. Twenty-one or more shows a warning and leaves
 * the field unchanged.
 */
package unnamed;

class CashierCodeApplier implements Runnable {

    final OperatorPasswordChangeDialog owner;

    final String code;

    CashierCodeApplier(OperatorPasswordChangeDialog dialog, String text) {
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
