/*
 * Writes the accepted number's text back into the listener's field; the numeric value itself is
 * not used.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberPickCallback implements NumberAcceptCallback {

	final NumberPickListener listener;

	NumberPickCallback(NumberPickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNumberAccept(INumber value, String text) {

		listener.field.setText(text);
	}

}
