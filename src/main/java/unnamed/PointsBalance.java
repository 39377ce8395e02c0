/*
 * Holds a point total, a bonus, a pending amount and an optional table of point details, exposed
 * through the PromoSummary getters. getBase adds total and bonus, getTotalValue returns only the
 * bonus, getBalance returns the pending amount, the discount and remaining values are always zero,
 * and there are no rules.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Stan punktów klienta.
 */
class PointsBalance implements PromoSummary {

	private INumber total = TNumbersFactory.ZERO;
	private INumber bonus = TNumbersFactory.ZERO;
	private INumber pending = TNumbersFactory.ZERO;
	private StructValue pointsDetails = null;
	private boolean hasBonusRule = false;

	/**
	 *
	 * @param total
	 * @param bonus
	 * @param hasBonusRule
	 */
	public PointsBalance( INumber total, INumber bonus, boolean hasBonusRule )
	{
		this.total = total;
		this.bonus = bonus;
		this.hasBonusRule = hasBonusRule;
	}

	public PointsBalance( INumber total, INumber bonus, StructValue pointsDetails, boolean hasBonusRule )
	{
		this( total, bonus, hasBonusRule );
		this.pointsDetails = pointsDetails;
	}

	/**
	 * Pending stays zero until this is called; it feeds getBalance.
	 */
	public void setPending( INumber pending )
	{
		this.pending = pending;
	}

	@Override
	public CardRule[] getRules()
	{
		return new CardRule[] {};
	}

	@Override
	public FieldAccessor getPeriod()
	{
		FieldStruct balance = new FieldStruct();

		// The details table is stored as given, even when null.
		balance.setTable( "PointsDetails", pointsDetails );

		return balance;
	}

	/**
	 * @return suma wartości bazowej i bonusu
	 */
	@Override
	public INumber getBase()
	{
		return total.add( bonus );
	}

	@Override
	public INumber getTotalValue()
	{
		return bonus;
	}

	@Override
	public boolean isUsed()
	{
		// True only when a bonus rule exists, the bonus is zero, details are present and some row
		// has PointsRuleType 15. A nonzero bonus gives false.
		if( !hasBonusRule )
			return false;

		if( bonus.isZero() && pointsDetails != null ) {
			try {

				for( int i = 0; i < pointsDetails.size(); i++ ) {

					FieldAccessor item = (FieldAccessor) pointsDetails.getItem( i );
					if( item != null && item.hasField( "PointsRuleType" )
							&& item.getInteger( "PointsRuleType" ).intValue() == 15 ) {
						return true;
					}
				}
				return false;
			}
			catch( DataException e ) {
				// A read error prints a stack trace and counts as not used.
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public INumber getBalance()
	{
		return pending;
	}

	@Override
	public INumber getDiscountValue()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getRemaining()
	{
		return TNumbersFactory.ZERO;
	}

}
