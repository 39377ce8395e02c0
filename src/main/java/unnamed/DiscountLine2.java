/*
 * Immutable record tying a CouponLine to whether it was applied and to a description, all fixed at
 * construction and only read back.
 */
package unnamed;

/**
 * Opis pojedynczego rabatu
 */
public class DiscountLine2 implements CouponInfo {
	private CouponLine discount;
	private boolean applied = false;
  private String description;

	public DiscountLine2(CouponLine discount, boolean applied, String description)
	{
		this.discount = discount;
		this.applied = applied;
		this.description = description;
	}

	public CouponLine getDiscount()
	{
		return this.discount;
	}

	public boolean isApplied()
	{
		return this.applied;
	}

  public String getDescription()
  {
    return this.description;
	}

}
