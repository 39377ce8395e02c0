/*
 * Disabled CardRuleSet with no rules, a zero threshold and priority zero;
 * LoyaltyTransaction.startPayment returns a new one on every call, whatever its arguments.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class EmptyPromotionInfo implements CardRuleSet {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyTransaction owner;

	EmptyPromotionInfo( LoyaltyTransaction owner )	{ this.owner = owner; }				
	
	@Override
	public CardRule[] getRules() {	
		return new CardRule[0];  
	}

	@Override
	public boolean isEnabled()				{	return false; 					}														

	@Override
	public INumber getThreshold() 			{	return TNumbersFactory.ZERO; 	}	
	
	@Override
	public int getPriority() 				{	return 0; 						}	

}
