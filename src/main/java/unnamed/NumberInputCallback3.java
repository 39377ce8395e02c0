/*
 * Receives the value accepted on the on-screen number keypad and writes its text form into the
 * text field of the listener that opened the keypad.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Akceptacja wartości z klawiatury ekranowej
 */
class NumberInputCallback3 implements NumberAcceptCallback {
    final NumberInputListener2 listener;

    NumberInputCallback3(NumberInputListener2 numberInputListener) {
        listener = numberInputListener;
    }

    @Override
    public void onNumberAccept(INumber number, String s) {
        listener.field.setText(s);
    }
}
