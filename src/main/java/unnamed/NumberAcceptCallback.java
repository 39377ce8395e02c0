/*
 * Callback receiving an accepted number together with its text form.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface NumberAcceptCallback {

  void onNumberAccept(INumber i, String s);
}
