/*
 * Holds one fixed set of check levels, a block policy and an outcome. The constructor sets them
 * once, the CardRules getters read them back, and this class has no setter.
 */
package unnamed;

class ChangeRules
  implements CardRules {
  private boolean customersSameClientAllowed;
  private RiskLevel cardChecks;
  private BlockPolicy blockPolicy;
  private RiskLevel storeChecksLevel;
  private RiskLevel customerChecksLevel;
  private RiskLevel debtLevel;
  private RiskLevel creditLevel;
  private RiskLevel taxLevel;
  private RiskLevel discountLevel;
  private CheckResult2 checkResult;

  public ChangeRules(RiskLevel cardChecks, boolean customersSameClientAllowed, RiskLevel storeChecksLevel,
                     RiskLevel customerChecksLevel, RiskLevel debtLevel, RiskLevel creditLevel, RiskLevel taxLevel,
                     RiskLevel discountLevel, BlockPolicy blockPolicy, CheckResult2 checkResult) {
    // The defaults assigned here (null, or RiskLevel.NO) are all overwritten just below by the
    // arguments. A null argument therefore leaves its field null rather than NO.
    this.cardChecks = null;
    this.blockPolicy = null;
    this.storeChecksLevel = RiskLevel.NO;
    this.customerChecksLevel = RiskLevel.NO;
    this.debtLevel = RiskLevel.NO;
    this.creditLevel = RiskLevel.NO;
    this.taxLevel = RiskLevel.NO;
    this.discountLevel = RiskLevel.NO;
    this.checkResult = null;
    this.cardChecks = cardChecks;
    this.customersSameClientAllowed = customersSameClientAllowed;
    this.storeChecksLevel = storeChecksLevel;
    this.customerChecksLevel = customerChecksLevel;
    this.debtLevel = debtLevel;
    this.creditLevel = creditLevel;
    this.taxLevel = taxLevel;
    this.discountLevel = discountLevel;
    this.blockPolicy = blockPolicy;
    this.checkResult = checkResult;
  }

  public RiskLevel getCardCheck() {

    return cardChecks;
  }

  public BlockPolicy getBlockPolicy() {

    return blockPolicy;
  }

  /**
   * Reports the customersSameClientAllowed flag, which is the constructor's second argument.
   */
  public boolean isCardAllowed() {

    return customersSameClientAllowed;
  }

  /**
   * Returns storeChecksLevel, the constructor's third argument.
   */
  public RiskLevel getStockCheck() {

    return storeChecksLevel;
  }

  /**
   * Returns customerChecksLevel, the constructor's fourth argument.
   */
  public RiskLevel getLimitCheck() {

    return customerChecksLevel;
  }

  public RiskLevel getDebtCheck() {

    return debtLevel;
  }

  public RiskLevel getCreditCheck() {

    return creditLevel;
  }

  public RiskLevel getTaxCheck() {

    return taxLevel;
  }

  public RiskLevel getDiscountCheck() {

    return discountLevel;
  }

  /**
   * Returns the CheckResult2 passed last to the constructor, which may be null.
   */
  public CheckResult2 getOutcome() {

    return checkResult;
  }
}
