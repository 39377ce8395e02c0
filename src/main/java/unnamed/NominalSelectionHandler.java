/*
 * Receives the number accepted on the keypad opened by CalcOpener. It writes the number, formatted
 * to two decimals, into the discount field only if validateDiscount accepts it; otherwise the old
 * text stays.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NominalSelectionHandler implements NumberAcceptCallback {

    final CalcOpener parent;

    NominalSelectionHandler(CalcOpener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onNumberAccept(INumber number, String description) {

        if (!parent.dialog.validateDiscount(number)) {
            return;
        }

        parent.dialog.discountField.setText(number.toStringFormatted("0.00"));

    }

}
