package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.VatRate2;
import unnamed.DailyReportData;

/**
 * Implementacja określenia kwoty - znak i wartość
 */
class AmountEntry implements DailyReportData {

  /**
   * value and total are non-final and package-visible, so code in the package can change them
   * after construction.
   */
  INumber value;
  INumber total;
  final VatRate2 sign;
  /**
   * The owning summary is stored but is not used by any accessor.
   */
  final MergedSummary outer;

  /**
   * Konstruktor
   */
  AmountEntry(MergedSummary owner, INumber value, INumber total, VatRate2 sign) {
    this.outer = owner;
    this.value = value;
    this.total = total;
    this.sign = sign;
  }

  /**
   * Zwraca liczbową wartość
   */
  @Override
  public INumber getValue() {
    return value;
  }

  /**
   * Zwraca sumę wartości
   */
  @Override
  public INumber getTotal() {
    return total;
  }

  /**
   * Zwraca znak wartości
   */
  @Override
  public VatRate2 getSign() {
    return sign;
  }
}
