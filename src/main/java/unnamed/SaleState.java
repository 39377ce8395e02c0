/*
 * Holds up to three pieces of state for a sale: a transaction with its points, a rule document
 * with its nominal value, and a coupon with its value. Every field starts null, and each has
 * method reports whether both halves of its pair have been set.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class SaleState {

  private Receipt9 transaction = null;
  private INumber points = null;
  private ReceiptDocument4 rule = null;
  private INumber nominal = null;
  private Receipt9 coupon = null;
  private INumber couponValue = null;

  public Receipt9 getTransaction() {
    return this.transaction;
  }

  public void setTransaction(Receipt9 transaction) {
    this.transaction = transaction;
  }

  public INumber getPoints() {
    return this.points;
  }

  public void setPoints(INumber val) {
    this.points = val;
  }

  /**
   * Both must be non-null; a transaction set without points still counts as absent.
   */
  public boolean hasTransactionAndPoints() {
    if ((this.transaction != null) && (this.points != null)) {
      return true;
    }
    return false;
  }

  public ReceiptDocument4 getRule() {
    return this.rule;
  }

  public void setRule(ReceiptDocument4 rule) {
    this.rule = rule;
  }

  public INumber getNominal() {
    return this.nominal;
  }

  public void setNominal(INumber value) {
    this.nominal = value;
  }

  /**
   * True only once both the rule and its nominal value have been set; setting either back to null
   * makes it false again.
   */
  public boolean hasRuleAndNominal() {
    if ((this.rule != null) && (this.nominal != null)) {
      return true;
    }
    return false;
  }

  public Receipt9 getCoupon() {
    return this.coupon;
  }

  public void setCoupon(Receipt9 coupon) {
    this.coupon = coupon;
  }

  public INumber getCouponValue() {
    return this.couponValue;
  }

  public void setCouponValue(INumber couponValue) {
    this.couponValue = couponValue;
  }

  /**
   * The coupon is counted only when its value is also present, so a coupon receipt alone returns
   * false.
   */
  public boolean hasCoupon() {
    if ((this.coupon != null) && (this.couponValue != null)) {
      return true;
    }
    return false;
  }
}
