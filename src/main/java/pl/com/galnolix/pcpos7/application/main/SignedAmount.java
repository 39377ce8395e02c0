/*
 * Adapts a VatRate5 to the TaxGroup interface. The constructor copies the rate into an INumber and
 * takes the tax-free flag, and getRate and isExempt return these unchanged.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.TaxGroup;
import unnamed.VatRate5;

/**
 * Implementacja wartości ze znakiem
 */
class SignedAmount implements TaxGroup {

  private INumber amount = null;
  private boolean negative = false;
  final FiscalReceiptManager outer;

  /**
   * Konstruktor
   */
  SignedAmount(FiscalReceiptManager owner, VatRate5 mark) {
    this.outer = owner;
    negative = mark.isTaxFree();
    amount = TNumbersFactory.createNumber(mark.getRate());
  }

  /**
   * Zwraca liczbową wartość znacznika
   */
  @Override
  public INumber getRate() {
    return amount;
  }

  /**
   * Zwraca znacznik przekazany w konstruktorze
   */
  @Override
  public boolean isExempt() {
    return negative;
  }

  /**
   * Zwraca symbol znaku
   */
  @Override
  public char getSymbol() {
    // Every instance returns this same symbol, whatever its rate or flag.
    return '-';
  }
}
