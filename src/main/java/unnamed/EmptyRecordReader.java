/*
 * Row set with no rows: size is 0, while nameAt and amountAt ignore the index and return an empty
 * name and TNumbersFactory.ZERO, even for indexes that would otherwise be out of range.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Empty row set returned by the stub session.
 */
class EmptyRecordReader implements IndexedValues {
  final UnsupportedDbxSession owner;

  EmptyRecordReader(UnsupportedDbxSession value) {
    owner = value;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public String nameAt(int index) {
    return "";
  }

  @Override
  public INumber amountAt(int index) {
    return TNumbersFactory.ZERO;
  }
}
