/*
 * Callback that keeps the last number and text passed to accept; both stay null until accept is
 * called.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberTextHolder implements NumberInputCallback2 {
    final NumberInputPanel outer;
    INumber number = null;
    String text = null;

    NumberTextHolder(NumberInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public void accept(INumber number, String text) {
        this.number = number;
        this.text = text;
    }
}
