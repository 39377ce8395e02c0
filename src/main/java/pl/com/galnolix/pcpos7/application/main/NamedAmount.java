/*
 * Card entry that holds a name, gross and net amounts converted from BigDecimal, and a code.
 * getValueInCurrency returns the gross amount and getAmount returns the net amount.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardEntry2;

class NamedAmount
  implements CardEntry2 {
  
  private String name;
  
  INumber gross;
  INumber net;

  private String code;
  
  final FiscalReceiptManager outer;
  
  NamedAmount(FiscalReceiptManager outer, String name, BigDecimal gross, BigDecimal net, String code) {
    this.outer = outer;
    this.name = "";
    this.gross = TNumbersFactory.ZERO;
    this.net = TNumbersFactory.ZERO;
    this.code = "";
    // The defaults set just above are replaced at once. new String throws NullPointerException on
    // a null name, so a name must be passed.
    this.name = new String(name);
    this.net = TNumbersFactory.createNumber(net);
    this.gross = TNumbersFactory.createNumber(gross);
    this.code = code;
  }
  
  @Override
  public String getName() {
    return name;
  }
  
  @Override
  public INumber getValueInCurrency() {
    return gross;
  }
  
  @Override
  public INumber getAmount() {
    return net;
  }
  
}
