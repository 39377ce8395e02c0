/*
 * Reads a rule's attribute list, keyed by attribute kind, into coupon settings: maximum amount,
 * rounding step, prefix, code and description. Each setting is paired with a flag telling whether
 * a usable value was found. Issuers build one per rule and check the flags before using a value.
 * When a kind appears twice, the later attribute overwrites the value, and a flag once set stays
 * set.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa opisujaca kupon
 */
public class CouponRuleConfig {

  /**
   * lista atrybutów
   */
  public ArrayList attributes = null;

  /**
   * Set only for a positive maximum, while the value itself is stored even when zero or negative.
   */
  private boolean maxAmountSet = false;
  private INumber maxAmount = TNumbersFactory.ZERO;

  /**
   * Any non-null step counts as set, including zero, so callers also test the step's integer
   * value.
   */
  private boolean roundingStepSet = false;
  private INumber roundingStep = TNumbersFactory.ZERO;

  private boolean prefixSet = false;
  private String prefix = "";

  private boolean codeSet = false;
  private String code = "";

  private boolean descriptionSet = false;
  private String description = "";

  /**
   * Konstruktor
   * 
   * @param rule
   *          ReceiptLine7
   */
  public CouponRuleConfig(ReceiptLine7 rule) {
    attributes = rule.getCandidates();

    for (int i = 0; i < attributes.size(); ++i) {
      switch (((RuleAttribute) attributes.get(i)).getKind()) {
      // The number is stored first and then checked, so a non-positive maximum is kept but left
      // unflagged.
      case 10: // maksymalna kwota
        setMaxAmount(((RuleAttribute) attributes.get(i)).getNumber());
        if (getMaxAmount() != null && getMaxAmount().isPositive())
          setMaxAmountSet(true);
        break;
      case 40: // krok zaokraglenia
        setRoundingStep(((RuleAttribute) attributes.get(i)).getNumber());
        if (getRoundingStep() != null)
          setRoundingStepSet(true);
        break;
      case 5: // prefiks kuponu
        setPrefix(((RuleAttribute) attributes.get(i)).getText());
        if (getPrefix() != null && getPrefix().length() > 0)
          setPrefixSet(true);
        break;
      // The text passes through setCode first, so the flag is tested on the padded value.
      case 20: // kod kuponu
        setCode(((RuleAttribute) attributes.get(i)).getText());
        if (getCode() != null && getCode().length() > 0)
          setCodeSet(true);
        break;
      case 50: // opis
        setDescription(((RuleAttribute) attributes.get(i)).getText());
        if (getDescription() != null && getDescription().length() > 0)
          setDescriptionSet(true);
        break;
      default:
        break;
      }
    }
  }

  /**
   * @return isMaxAmountSet
   */
  public boolean isMaxAmountSet() {
    return maxAmountSet;
  }

  /**
   * @param maxAmountSet
   *          ustawia wartosc
   */
  public void setMaxAmountSet(boolean maxAmountSet) {
    this.maxAmountSet = maxAmountSet;
  }

  /**
   * @return maxAmount
   */
  public INumber getMaxAmount() {
    return maxAmount;
  }

  /**
   * @param maxAmount
   *          ustawia wartosc
   */
  public void setMaxAmount(INumber maxAmount) {
    this.maxAmount = maxAmount;
  }

  /**
   * @return isRoundingStepSet
   */
  public boolean isRoundingStepSet() {
    return roundingStepSet;
  }

  /**
   * @param roundingStepSet
   *          ustawia wartosc
   */
  public void setRoundingStepSet(boolean roundingStepSet) {
    this.roundingStepSet = roundingStepSet;
  }

  /**
   * @return roundingStep
   */
  public INumber getRoundingStep() {
    return roundingStep;
  }

  /**
   * @param roundingStep
   *          ustawia wartosc
   */
  public void setRoundingStep(INumber roundingStep) {
    this.roundingStep = roundingStep;
  }

  /**
   * @return prefix
   */
  public String getPrefix() {
    return prefix;
  }

  /**
   * @param prefix
   *          ustawia wartosc
   */
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * @return code
   */
  public String getCode() {
    return code;
  }

  /**
   * @param couponCode
   *          ustawia wartosc (uzupelniona zerami do 4 znakow)
   */
  public void setCode(String couponCode) {
    // Left-pads with zeros and keeps the last four characters: "7" becomes "0007" and "123456"
    // becomes "3456". Null stays null.
    if (couponCode != null) {
      couponCode = "0000".concat(couponCode);
      couponCode = couponCode.substring(couponCode.length() - 4, couponCode.length());
    }
    code = couponCode;
  }

  /**
   * @return isPrefixSet
   */
  public boolean isPrefixSet() {
    return prefixSet;
  }

  /**
   * @param prefixSet
   *          ustawia wartosc
   */
  public void setPrefixSet(boolean prefixSet) {
    this.prefixSet = prefixSet;
  }

  /**
   * @return isCodeSet
   */
  public boolean isCodeSet() {
    return codeSet;
  }

  /**
   * @param codeSet
   *          ustawia wartosc
   */
  public void setCodeSet(boolean codeSet) {
    this.codeSet = codeSet;
  }

  /**
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   *          ustawia wartosc
   */
  public void setDescription(String description) {
    this.description = description;
  }

  public void setDescriptionSet(boolean descriptionSet) {
    this.descriptionSet = descriptionSet;
  }

}
