/*
 * Sorts CashRecord items by ascending cash number; both arguments must be CashRecord, or the cast
 * throws ClassCastException.
 */
package pl.com.galnolix.mplatform;

import java.util.Comparator;

/**
 * Porządkuje kasy rosnąco według numeru kasy.
 */
class ShopComparator implements Comparator
{
  final MPlatformManager owner;

  ShopComparator(MPlatformManager owner) {
    this.owner = owner;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return Integer.compare(((CashRecord) o1).getCashNumber(), ((CashRecord) o2).getCashNumber());
  }
}
