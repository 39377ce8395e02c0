package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Called back by the numeric input prompt opened in addBonusRow.
 */
class BonusValueListener implements NumberAcceptCallback {

    final BonusCouponDialog dialog;

    BonusValueListener(BonusCouponDialog dialogi) {
        this.dialog = dialogi;
    }

    /**
     * Wywoływane po wprowadzeniu wartości bonu
     * @param number uzyskana wartość bonu
     * @param string wprowadzony tekst
     */
    @Override
    public void onNumberAccept(INumber number, String string) {

        // The row is added from the typed text, not from the parsed number.
        if (!number.isZero())
            dialog.bonusModel.addCode(string);
        else{
            dialog.window.showError("Błędna wartość bonu",
                    "Wartość bonu musi być większa od zera.");

        }
    }
}
