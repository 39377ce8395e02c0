/*
 * Holds the figures of one promotion rule entry: a name, a text, a flag, an active state, and
 * unit, total, promo and discount amounts. All of them are set once in the constructor and read
 * through getters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PromoRuleData2
{
  private String name;
  private String text;
  private boolean flag;
  final PromoRuleData owner;

  public PromoRuleData2(PromoRuleData owner, String name, String text, int counter, INumber unitPrice, INumber totalPrice, INumber promoPrice, INumber discountAmount, boolean flag, boolean active)
  {
    this.owner = owner;
    this.unitPrice = TNumbersFactory.ZERO;
    this.totalPrice = TNumbersFactory.ZERO;
    this.promoPrice = TNumbersFactory.ZERO;
    this.discountAmount = TNumbersFactory.ZERO;
    this.counter = Integer.valueOf(0);
    this.active = false;
    this.name = name;
    this.text = text;
    this.flag = flag;
    this.unitPrice = unitPrice;
    this.totalPrice = totalPrice;
    this.promoPrice = promoPrice;
    this.discountAmount = discountAmount;
    this.active = active;
  }

  /**
   * These initialisers run before the constructor body even though they are written below it, so
   * the constructor's assignments replace the zero defaults.
   */
  private INumber unitPrice = TNumbersFactory.ZERO;
  private INumber totalPrice = TNumbersFactory.ZERO;
  private INumber promoPrice = TNumbersFactory.ZERO;
  private INumber discountAmount = TNumbersFactory.ZERO;
  private Integer counter = Integer.valueOf(0);
  private boolean active = false;

  public String getName() {
    return this.name;
  }

  public String getText() {
    return this.text;
  }

  public boolean isFlagged() {
    return this.flag;
  }

  public INumber getUnitPrice() {
    return this.unitPrice;
  }

  public INumber getTotalPrice() {
    return this.totalPrice;
  }

  public INumber getDiscountAmount() {
    return this.discountAmount;
  }

  public boolean isActive() {
    return this.active;
  }
}
