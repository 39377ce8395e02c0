/*
 * Null-object LoyaltyResult that LoyaltyTransaction also hands out from getActiveCard and
 * openCardByRequest, where no lookup is made. Every query answers zero, false or an empty card
 * number.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pusty wynik używany, gdy odczyt klienta się nie powiódł
 */
class EmptyLoyaltyResult implements LoyaltyResult {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyTransaction owner;

	EmptyLoyaltyResult( LoyaltyTransaction owner )	{ this.owner = owner; }		
	
	@Override
	public INumber getAmount()			{ return 	TNumbersFactory.ZERO; 		}	
		
	@Override
	public String getCardNumber() 		{ return new String ("");			}

	@Override
	public boolean isRegistered()		{ return 	false; 						}

	@Override
	public boolean hasPromotions() 		{ return 	false; 						}

	/**
	 * Returns zero rather than null, so callers that skip hasPoints still get a number.
	 */
	@Override
	public Long getPoints() 			{ return 	new Long( 0L ); 			}

	@Override
	public boolean hasPoints() 			{ return 	false; 						}

}
