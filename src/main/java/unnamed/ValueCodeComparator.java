/*
 * Orders discount results by the number embedded in their value codes, highest first, for sorting
 * scanned offline coupons.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa pomocnicza, umozliwiajaca porownywanie wartosci kuponow
 * 
 */
class ValueCodeComparator implements Comparator {

  /**
   * Porownuje kupony na podstawie wartosci zakodowanej w kodzie kuponu (malejaco)
   */
  public int compareValueCodes(DiscountResult3 t1, DiscountResult3 t2) {
    // The number is the five characters ending one before the last. Comparing second to first
    // makes the order descending, so 01000 sorts before 00500.
    INumber first = TNumbersFactory.createNumber(t1.getBody().getValueCode().substring(t1.getBody().getValueCode().length() - 6, t1.getBody().getValueCode().length() - 1));
    INumber second = TNumbersFactory.createNumber(t2.getBody().getValueCode().substring(t2.getBody().getValueCode().length() - 6, t2.getBody().getValueCode().length() - 1));
    return second.compareTo(first);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareValueCodes((DiscountResult3) o1, (DiscountResult3) o2);
  }
}
