/*
 * Receives the value accepted in the numeric input dialog and writes its text form into the field
 * of the KeyboardAction that opened it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberCallback implements NumberAcceptCallback {
  final KeyboardAction parent;

  NumberCallback(final KeyboardAction action) {
    parent = action;
  }

  @Override
  public void onNumberAccept(final INumber t, final String value) {
    parent.field.setText(value);
  }
}
