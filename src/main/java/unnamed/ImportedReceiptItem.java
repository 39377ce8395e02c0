/*
 * Holds one imported receipt line, exposed as DeskTotals: the code serves as the name, the
 * quantity as the amount and the price as the total.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ImportedReceiptItem implements DeskTotals
{
  public String getName()
  {
    return code;
  }

  /** Ilosc */
  public INumber getAmount()
  {
    return quantity;
  }

  /** Wartosc. */
  public INumber getTotal()
  {
    // Returns price, not toPay, so a line whose amount due differs from its price reports the
    // price here.
    return price;
  }

  /**
   * vatNumber, plu, simplyPrice and toPay have no getter here; receipt links the line to the
   * receipt that built it.
   */
  ImportedReceiptItem( ImportedReceipt receipt, int vatNumber, int plu, String code, INumber qty,
      INumber price, INumber simplyPrice, INumber toPay )
  {
    this.receipt = receipt;
    this.vatNumber = vatNumber;
    this.plu = plu;
    this.code = code;
    this.quantity = TNumbersFactory.createNumber( qty );
    this.price = TNumbersFactory.createNumber( price );
    this.simplyPrice = TNumbersFactory.createNumber( simplyPrice );
    this.toPay = TNumbersFactory.createNumber( toPay );
  }

  private String code;
  private INumber quantity;
  private INumber price;
  private INumber simplyPrice;
  private INumber toPay;
  private int vatNumber;
  private int plu;
  final ImportedReceipt receipt;
}
