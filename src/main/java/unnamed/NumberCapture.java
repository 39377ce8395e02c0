/*
 * Records the last accepted number and text. Both fields stay null until onNumberAccept is first
 * called, and each later call overwrites them.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberCapture implements NumberAcceptCallback {

    INumber number;
    String text;
    final NumericEntryScreen owner;

    NumberCapture(NumericEntryScreen vOwner) {
        owner = vOwner;
        number = null;
        text = null;
    }

    @Override
    public void onNumberAccept(INumber val, String txt) {
        number = val;
        text = txt;
    }
}
