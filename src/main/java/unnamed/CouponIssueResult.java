package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Data receptacle containing a set of reward coupons and linked promotion
 * entries reported as a result of reward issuance algorithm.
 * </p>
 * <p>
 * This class is used as a return value in percentage and amount coupons
 * issuance. Client code should use getters to access lists of reward coupons
 * and entries.
 * </p>
 * 
 */
public class CouponIssueResult {

  /** List of reward coupons. */
  private List coupons;

  /** List of promotion entries. */
  private List emissionRules;

  /**
   * Creates an empty coupon issue receptacle.
   */
  public CouponIssueResult() {
    coupons = new ArrayList();
    emissionRules = new ArrayList();
  }

  /**
   * Creates a new coupon receptacle containing given reward coupon and
   * promotion entry.
   * 
   * @param coupon
   *          reward coupon to be added to coupons list
   * @param emissionRule
   *          promotion entry to be added to entries list
   */
  public CouponIssueResult(PointsDocument coupon, PromotionEntry emissionRule) {
    this.coupons = new ArrayList();
    this.coupons.add(coupon);
    this.emissionRules = new ArrayList();
    this.emissionRules.add(emissionRule);
  }

  /**
   * Returns a set of reward coupons stored in receptacle.
   * 
   * @return list of reward coupons
   */
  public List getCoupons() {
    return coupons;
  }

  /**
   * Returns a set of promotion entries stored in receptacle.
   * 
   * @return list of promotion entries
   */
  public List getEmissionRules() {
    return emissionRules;
  }

}
