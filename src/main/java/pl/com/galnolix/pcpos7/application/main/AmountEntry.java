package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.TaxGroup;
import unnamed.Totalizer;

/**
 * Implementacja określenia kwoty - znak i wartość
 */
class AmountEntry implements Totalizer {

  /**
   * value and total are non-final and package-visible, so code in the package can change them
   * after construction.
   */
  INumber value;
  INumber total;
  final TaxGroup sign;
  /**
   * The owning summary is stored but is not used by any accessor.
   */
  final MergedSummary outer;

  /**
   * Konstruktor
   */
  AmountEntry(MergedSummary owner, INumber value, INumber total, TaxGroup sign) {
    this.outer = owner;
    this.value = value;
    this.total = total;
    this.sign = sign;
  }

  /**
   * Zwraca liczbową wartość
   */
  @Override
  public INumber getAmount() {
    return value;
  }

  /**
   * Zwraca sumę wartości
   */
  @Override
  public INumber getQuantity() {
    return total;
  }

  /**
   * Zwraca znak wartości
   */
  @Override
  public TaxGroup getTaxGroup() {
    return sign;
  }
}
