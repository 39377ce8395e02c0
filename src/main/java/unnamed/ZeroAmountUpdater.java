/*
 * Reports a zero amount to the entry screen's handlers along with the first non-empty of three
 * texts, then re-lays out the container.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ZeroAmountUpdater implements Runnable {

  final String s1;
  final String s2;
  final String s3;
  final NumericEntryScreen owner;

  ZeroAmountUpdater(NumericEntryScreen vOwner, String a, String b, String c) {
    owner = vOwner;
    s1 = a;
    s2 = b;
    s3 = c;
  }

  @Override
  public void run() {
    String error;
    // The first non-empty text wins. For ("", "b", "c") error is "b", and three empty strings give
    // "".
    if (s1.length() != 0) {
      error = s1;
    } else if (s2.length() != 0) {
      error = s2;
    } else if (s3.length() != 0) {
      error = s3;
    } else {
      error = "";
    }
    // The key handler is always told; the optional handler only if set. Unlike TextChangeUpdater,
    // the re-layout happens even when no handler exists.
    owner.keyHandler.onNumberAccept(TNumbersFactory.ZERO, error);
    if (owner.handler != null) {
      owner.handler.onNumberAccept(TNumbersFactory.ZERO, error);
    }
    if (owner.container != null) {
      owner.container.relayout();
    }
  }
}
